/*
 * Read-only gift record; it declares no serialVersionUID, so Java derives one from the class
 * shape, and any change to the fields alters it.
 */
package com.telmevo.shopmoudle.entity;

import java.io.Serializable;

public class Gift implements Serializable {

    private int id;
    private String name;
    private String image;
    private int need_int;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getNeed_int() {
        return need_int;
    }
}
