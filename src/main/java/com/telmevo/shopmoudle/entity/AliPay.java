/*
 * Holds one string, code, with a getter but no setter.
 */
package com.telmevo.shopmoudle.entity;

public class AliPay {

    private String code;

    public String getCode() {
        return code;
    }
}
