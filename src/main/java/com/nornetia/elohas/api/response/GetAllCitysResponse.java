/*
 * Carries city lists as data on top of BaseResponse, with the nested Data holding a lastmodify
 * string plus hot and list collections of CityWithPinyin.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.CityWithPinyin;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCitysResponse extends BaseResponse {

    /**
     * Private, unlike the package-private data fields of the sibling responses, so access goes
     * only through getData and setData.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data is bound to an enclosing GetAllCitysResponse and must
     * be created as outer.new Data(...).
     */
    public class Data implements Serializable{

        private String lastmodify;
        private ArrayList<CityWithPinyin> hot;
        private ArrayList<CityWithPinyin> list;

        public String getLastmodify() {
            return lastmodify;
        }

        public void setLastmodify(String lastmodify) {
            this.lastmodify = lastmodify;
        }

        public ArrayList<CityWithPinyin> getHot() {
            return hot;
        }

        public void setHot(ArrayList<CityWithPinyin> hot) {
            this.hot = hot;
        }

        public ArrayList<CityWithPinyin> getList() {
            return list;
        }

        public void setList(ArrayList<CityWithPinyin> list) {
            this.list = list;
        }

        public Data(String lastmodify, ArrayList<CityWithPinyin> hot, ArrayList<CityWithPinyin> list) {
            this.lastmodify = lastmodify;
            this.hot = hot;
            this.list = list;
        }
    }
}
