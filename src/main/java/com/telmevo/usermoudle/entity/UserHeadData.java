/*
 * Holds one head_pic string, read-only through its getter.
 */
package com.telmevo.usermoudle.entity;

public class UserHeadData {

    private String head_pic;

    public String getHead_pic() {
        return head_pic;
    }
}
