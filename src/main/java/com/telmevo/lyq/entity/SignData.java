/*
 * Holds a single public int field with no accessors or logic.
 */
package com.telmevo.lyq.entity;

public class SignData {

    public int int_num;

}
