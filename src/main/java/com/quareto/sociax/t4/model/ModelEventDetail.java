/*
 * Full details of one event: place, time, price, organiser, joined members, images and videos. No
 * constructor here reads JSON, and only star and enrollment have setters, so every other field is
 * read-only to callers. The nested ApplyUser, JoinUser and ModelVideo types implement
 * Serializable, so the whole object can go through Java serialization, lists included.
 */
package com.quareto.sociax.t4.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ModelEventDetail implements Serializable {
    private String name;
    private String image;
    private String city;
    private String area;
    private String location;
    /**
     * Coordinates are kept as strings, so callers must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Start and end times are raw longs, with no conversion in this class.
     */
    private long stime;
    private long etime;
    private String price;
    private String tips;
    private String cate;
    private String content;
    private String remainder;
    /**
     * apply_user and the three lists have no initialiser, so they stay null until something
     * assigns them.
     */
    private ApplyUser apply_user;
    private List<JoinUser> join_users;
    private List<String> image_list;
    private List<ModelVideo> video_list;
    /**
     * star and enrollment are the only mutable fields, so a screen can flip them after an action
     * without reloading the whole detail.
     */
    private boolean star;
    private boolean enrollment;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getStime() {
        return stime;
    }

    public long getEtime() {
        return etime;
    }

    public String getPrice() {
        return price;
    }

    public String getTips() {
        return tips;
    }

    public String getCate() {
        return cate;
    }

    public String getContent() {
        return content;
    }

    public String getRemainder() {
        return remainder;
    }

    public ApplyUser getApplyUser() {
        return apply_user;
    }

    public List<JoinUser> getJoinUsers() {
        return join_users;
    }

    public List<String> getImageList() {
        return image_list;
    }

    public List<ModelVideo> getVideoList() {
        return video_list;
    }

    public boolean getStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(boolean enrollment) {
        this.enrollment = enrollment;
    }

    /** 发起人 */
    public static class ApplyUser implements Serializable {
        private String uname;

        public String getUserName() {
            return uname;
        }
    }

    /** 活动成员 */
    public static class JoinUser implements Serializable {
        private int uid;
        private String uname;
        private String avatar;
        private int space_privacy;

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSpace_privacy() {
            return space_privacy;
        }
    }

    /**
     * Video entry: a preview image address and the video address.
     */
    public static class ModelVideo implements Serializable {
        private String imgurl;
        private String url;

        public String getImgurl() {
            return imgurl;
        }

        public String getUrl() {
            return url;
        }
    }
}
