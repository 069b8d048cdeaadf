/*
 * Holds one user record as twelve private fields, with matching getters and setters that store and
 * return values without checks. Times such as the create and last-login times are kept as Strings,
 * not numbers, so any parsing or formatting happens outside this class. toString lists every field
 * for debug output.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

public class User extends BaseEntity {

    /**
     * All String fields start null until their setter runs, the time, address and contact fields
     * included.
     */
    private String frontUserCreateTime;
    private String frontUserEmail;
    private String frontUserId;
    private String frontUserImage;
    private String frontUserLastip;
    private String frontUserLastlogintime;
    /**
     * frontUserLoginCount, frontUserState and frontUserTypeId are ints that default to 0, so an
     * unset value reads the same as an explicit 0.
     */
    private int frontUserLoginCount;
    private String frontUserName;
    private String frontUserPassword;
    private int frontUserState;
    private int frontUserTypeId;

    /**
     * frontUserMobile is declared apart from the other fields but handled like them: a plain
     * getter and setter, plus the last entry in toString.
     */
    private String frontUserMobile;

    public String getFrontUserCreateTime() {
        return frontUserCreateTime;
    }

    public void setFrontUserCreateTime(String frontUserCreateTime) {
        this.frontUserCreateTime = frontUserCreateTime;
    }

    public String getFrontUserEmail() {
        return frontUserEmail;
    }

    public void setFrontUserEmail(String frontUserEmail) {
        this.frontUserEmail = frontUserEmail;
    }

    /**
     * The user id is a String here, as Comment.commUserid is.
     */
    public String getFrontUserId() {
        return frontUserId;
    }

    public void setFrontUserId(String frontUserId) {
        this.frontUserId = frontUserId;
    }

    public String getFrontUserImage() {
        return frontUserImage;
    }

    public void setFrontUserImage(String frontUserImage) {
        this.frontUserImage = frontUserImage;
    }

    public String getFrontUserLastip() {
        return frontUserLastip;
    }

    public void setFrontUserLastip(String frontUserLastip) {
        this.frontUserLastip = frontUserLastip;
    }

    public String getFrontUserLastlogintime() {
        return frontUserLastlogintime;
    }

    public void setFrontUserLastlogintime(String frontUserLastlogintime) {
        this.frontUserLastlogintime = frontUserLastlogintime;
    }

    /**
     * Returns 0 when never set; nothing in this class increments it.
     */
    public int getFrontUserLoginCount() {
        return frontUserLoginCount;
    }

    public void setFrontUserLoginCount(int frontUserLoginCount) {
        this.frontUserLoginCount = frontUserLoginCount;
    }

    public String getFrontUserName() {
        return frontUserName;
    }

    public void setFrontUserName(String frontUserName) {
        this.frontUserName = frontUserName;
    }

    public String getFrontUserPassword() {
        return frontUserPassword;
    }

    public void setFrontUserPassword(String frontUserPassword) {
        this.frontUserPassword = frontUserPassword;
    }

    public int getFrontUserState() {
        return frontUserState;
    }

    public void setFrontUserState(int frontUserState) {
        this.frontUserState = frontUserState;
    }

    public int getFrontUserTypeId() {
        return frontUserTypeId;
    }

    public void setFrontUserTypeId(int frontUserTypeId) {
        this.frontUserTypeId = frontUserTypeId;
    }

    public String getFrontUserMobile() {
        return frontUserMobile;
    }

    public void setFrontUserMobile(String frontUserMobile) {
        this.frontUserMobile = frontUserMobile;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and int fields bare, e.g. a login count of 3
        // appears as frontUserLoginCount=3, and a null string prints as 'null'.
        return "User{" +
                "frontUserCreateTime='" + frontUserCreateTime + '\'' +
                ", frontUserEmail='" + frontUserEmail + '\'' +
                ", frontUserId='" + frontUserId + '\'' +
                ", frontUserImage='" + frontUserImage + '\'' +
                ", frontUserLastip='" + frontUserLastip + '\'' +
                ", frontUserLastlogintime='" + frontUserLastlogintime + '\'' +
                ", frontUserLoginCount=" + frontUserLoginCount +
                ", frontUserName='" + frontUserName + '\'' +
                ", frontUserPassword='" + frontUserPassword + '\'' +
                ", frontUserState=" + frontUserState +
                ", frontUserTypeId=" + frontUserTypeId +
                ", frontUserMobile='" + frontUserMobile + '\'' +
                '}';
    }
}
