/*
 * Holds one version record: description, link, version name and code, and a forceUpdate value for
 * which NORMAL and FORCE are the named constants.
 */
package com.zennolor.mobile.usazchnews.model;

import com.zennolor.mobile.usazchnews.base.BaseEntity;

public class Version extends BaseEntity {

    /**
     * 普通更新
     */
    public static final int NORMAL = 1;

    /**
     * 强制更新
     */
    public static final int FORCE = 2;

    /**
     * The fields have package access, so classes in this package can set them directly without the
     * setters.
     */
    String appDescription;

    String appLink;

    String appVersion;

    int appVersionCode;

    /**
     * SettingFragment passes this value unchanged to its update dialog as the "type" argument.
     */
    int forceUpdate;

    /**
     * Explicit no-argument constructor; all fields start null or 0.
     */
    public Version() {
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
