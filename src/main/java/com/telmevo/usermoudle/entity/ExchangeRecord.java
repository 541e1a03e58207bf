/*
 * Read-only record: name, price kept as a String, and two ints, fodbean and add_time, each 0 when
 * unset.
 */
package com.telmevo.usermoudle.entity;

public class ExchangeRecord {

    private String name;
    private String price;
    private int fodbean;
    private int add_time;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getFodbean() {
        return fodbean;
    }

    public int getAdd_time() {
        return add_time;
    }
}
