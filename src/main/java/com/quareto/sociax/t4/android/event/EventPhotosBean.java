/*
 * Holds the parsed reply to an image upload: a status code and a list of entries, each carrying
 * the attachment id of one uploaded image.
 */
package com.quareto.sociax.t4.android.event;

import java.util.List;

/**
 * 上传图片的回复 {"status":1,"data":[{"attach_id":..}]}
 */
public class EventPhotosBean {
    private int status;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int attach_id;

        public int getAttach_id() {
            return attach_id;
        }
    }
}
