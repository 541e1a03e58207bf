/*
 * Category entry: id and cat_name are read-only, plus a select flag that starts false and is the
 * only settable field.
 */
package com.telmevo.shopmoudle.entity;

public class TypeGoods {

    private int id;
    private String cat_name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
