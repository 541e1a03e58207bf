/*
 * Plain data holder pairing an ExtBean of two counts, total and least_num, with a list of Residue
 * entries. Its getters and setters only store and return references, with no checks or copies.
 */
package com.telmevo.basemoudle.data;

import java.util.List;

public class ReduceBean {

    private ExtBean ext;
    private List<Residue> list;

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public List<Residue> getList() {
        return list;
    }

    public void setList(List<Residue> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without an outer ReduceBean.
     */
    public static class ExtBean {

        private int total;
        private int least_num;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getLeast_num() {
            return least_num;
        }

        public void setLeast_num(int least_num) {
            this.least_num = least_num;
        }
    }
}
