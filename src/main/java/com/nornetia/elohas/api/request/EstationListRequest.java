/*
 * Request for stations in two forms: by area_id alone, or a search that adds name and city_id.
 * Either form is signed after its parameter is built.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取乡镇邮政所接口
 */
public class EstationListRequest extends BaseRequest {

    public EstationListRequest(int area_id) {
        // ParameterAll carries only area_id.
        this.param = new ParameterAll(area_id);
        this.sign = getSign();
    }

    /**
     * Argument order is name, city_id, area_id. area_id goes last even though the search parameter
     * class passes it to its parent first.
     */
    public EstationListRequest(String name, int city_id, int area_id) {
        this.param = new ParameterSearch(name, city_id, area_id);
        this.sign = getSign();
    }

    class ParameterAll {
        int area_id;

        public ParameterAll(int area_id) {
            this.area_id = area_id;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }
    }

    /**
     * Extends ParameterAll, so a search still carries area_id alongside name and city_id.
     */
    class ParameterSearch extends ParameterAll {
        String name;
        int city_id;

        public ParameterSearch(String name, int city_id, int area_id) {
            super(area_id);
            this.name = name;
            this.city_id = city_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }
    }
}
