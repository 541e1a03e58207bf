/*
 * One province node of a three-level region tree: the province name, its cities, and each city's
 * list of district names, all filled by JSON parsing.
 */
package com.telmevo.basemoudle.data;

import java.util.List;

/**
 * 省份（assets/province.json）：省名、城市及其区县
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * 选择器显示的文字
     */
    public String getPickerViewText() {
        // The province name doubles as the picker text.
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        /**
         * District names are plain strings; this returns null if the JSON has no "area" field.
         */
        public List<String> getArea() {
            return area;
        }
    }
}
