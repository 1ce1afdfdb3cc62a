/*
 * Holds one page of the event list: a count and a list of event entries. Only data has a getter
 * here. Each entry is a DataBean built from one JSON object, and its getters return only what that
 * constructor read.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

import java.util.List;

/**
 * 活动列表 {"count":n,"data":[...]}
 */
public class EventListModel {
    private int count;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends SociaxItem {
        private int eid;
        private String name;
        private String area;
        private String image;
        private String location;
        private long stime;
        private long etime;
        private int num;
        private String price;

        /**
         * Missing keys never throw here: optInt and optLong give 0, and optString gives an empty
         * string. So an object without a price key yields price "".
         */
        public DataBean(JSONObject json) {
            eid = json.optInt("eid");
            name = json.optString("name");
            area = json.optString("area");
            image = json.optString("image");
            location = json.optString("location");
            // Start and end times are kept as the raw numbers from the JSON, with no conversion.
            stime = json.optLong("stime");
            etime = json.optLong("etime");
            num = json.optInt("num");
            price = json.optString("price");
        }

        public int getEid() {
            return eid;
        }

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

        public String getImage() {
            return image;
        }

        public String getLocation() {
            return location;
        }

        public long getStime() {
            return stime;
        }

        public long getEtime() {
            return etime;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
