/*
 * Holds one survey entry's id, hospital, category, delete flag, sort order, title and url, each
 * with its own getter and setter.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class SurveyListEntity implements Serializable {
    /**
     * category is a raw int whose values are not checked here.
     */
    private int category;
    private String hospitalId;
    private long id;
    /**
     * isDelete is a raw int flag; nothing here filters entries by it.
     */
    private int isDelete;
    /**
     * sortCode is only stored; this class does not order entries, so ordering a list by it is up
     * to the caller.
     */
    private int sortCode;
    private String title;
    private String url;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getSortCode() {
        return sortCode;
    }

    public void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
