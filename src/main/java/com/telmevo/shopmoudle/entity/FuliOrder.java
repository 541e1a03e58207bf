/*
 * Carries one id as a String, not an int, read-only.
 */
package com.telmevo.shopmoudle.entity;

public class FuliOrder {

    private String id;

    public String getId() {
        return id;
    }
}
