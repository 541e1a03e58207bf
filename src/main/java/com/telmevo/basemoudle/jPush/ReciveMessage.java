/*
 * Holds a message's code and msg text as public mutable fields.
 */
package com.telmevo.basemoudle.jPush;

public class ReciveMessage {
    public String code;
    public String msg;
}
