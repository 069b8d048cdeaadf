/*
 * Holds one comment record: its text, sender address, time, author id and name, its own id, an
 * image string, and a parent name and id. Each field has a plain getter and setter with no checks.
 * toString lists all nine fields for logging.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

public class Comment extends BaseEntity {


    /**
     * 内容
     */
    private String commContent;
    /**
     * 提交ip地址
     */
    private String commIp;
    /**
     * commTime : 1449542490000
     */
    private long commTime;
    /**
     * 用户id
     */
    private String commUserid;
    /**
     * 用户名称
     */
    private String commUsername;
    /**
     * id : 1
     */
    private long id;
    /**
     * image and parentName start null until set, like the other String fields; the long fields
     * start at 0.
     */
    private String image;
    /**
     * An unset parentId reads 0, the same value as the sample in its note, so "never set" and "set
     * to 0" look alike to callers.
     */
    private String parentName;
    /**
     * parentId : 0
     */
    private long parentId;

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }

    public String getCommIp() {
        return commIp;
    }

    public void setCommIp(String commIp) {
        this.commIp = commIp;
    }

    public long getCommTime() {
        return commTime;
    }

    public void setCommTime(long commTime) {
        this.commTime = commTime;
    }

    public String getCommUserid() {
        return commUserid;
    }

    public void setCommUserid(String commUserid) {
        this.commUserid = commUserid;
    }

    public String getCommUsername() {
        return commUsername;
    }

    public void setCommUsername(String commUsername) {
        this.commUsername = commUsername;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        // id is printed inside quotes while commTime and parentId are not, so an id of 1 appears
        // as id='1'.
        return "Comment{" +
                "commContent='" + commContent + '\'' +
                ", commIp='" + commIp + '\'' +
                ", commTime=" + commTime +
                ", commUserid='" + commUserid + '\'' +
                ", commUsername='" + commUsername + '\'' +
                ", id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentId=" + parentId +
                '}';
    }
}
