/*
 * Plain data holder for one ad; RequestCenter.getAD parses its answer as a list of these, and
 * every field has a getter and setter of matching name and type with no logic of its own.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

/**
 * Ad from the server. An id of "0" is the stored placeholder for "no ad"; localPath is the
 * downloaded picture, kept on the device only.
 */
public class AdInfo extends BaseEntity {

    /**
     * A String, so the "0" placeholder is compared as text, not as a number.
     */
    private String id;

    private String img;

    private String url;

    private String title;

    /**
     * "2" 图片广告
     */
    private String type;

    /**
     * 结束时间，毫秒
     */
    private long end_time;

    private String localPath;

    /**
     * 弹窗广告：0 居中，其他 全屏
     */
    private int advPopFull;

    /**
     * 弹窗延时，毫秒
     */
    private long advPopTime;

    /**
     * 弹窗显示时长，毫秒，0 不自动关闭
     */
    private long advPopDuring;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A String, so compare it with equals, for example "2".equals(getType()).
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessors keep the underscore, so bean-based JSON mapping reads and writes the property
     * as end_time.
     */
    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Only 0 means centred; any other value, negative included, means full screen.
     */
    public int getAdvPopFull() {
        return advPopFull;
    }

    public void setAdvPopFull(int advPopFull) {
        this.advPopFull = advPopFull;
    }

    public long getAdvPopTime() {
        return advPopTime;
    }

    public void setAdvPopTime(long advPopTime) {
        this.advPopTime = advPopTime;
    }

    public long getAdvPopDuring() {
        return advPopDuring;
    }

    public void setAdvPopDuring(long advPopDuring) {
        this.advPopDuring = advPopDuring;
    }
}
