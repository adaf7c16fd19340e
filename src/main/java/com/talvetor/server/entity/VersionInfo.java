/*
 * Holds version data: name, int code, description, download url and a double lowestVersion.
 * getUpdateContent and getDownloadLink return the same desc and downUrl fields as getDesc and
 * getDownUrl.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private String versionName;
    private int versionCode;
    private String desc;
    private String downUrl;
    /**
     * A double while versionCode is an int; nothing in this class compares them, so any check
     * against a running version must convert one side.
     */
    private double lowestVersion;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public double getLowestVersion() {
        return lowestVersion;
    }

    public void setLowestVersion(double lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

    public String getUpdateContent() {
        return desc;
    }

    public String getDownloadLink() {
        return downUrl;
    }
}
