/*
 * Read-only record of four strings, name, department, img and mobile, each null until assigned
 * from outside.
 */
package com.telmevo.lyq.entity;

public class Professor {

    private String name;
    private String department;
    private String img;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getImg() {
        return img;
    }

    public String getMobile() {
        return mobile;
    }
}
