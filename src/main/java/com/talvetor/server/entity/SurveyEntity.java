/*
 * Wraps a response's code, flag and message strings with a list of SurveyListEntity items.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

public class SurveyEntity implements Serializable {
    private String code;
    private String flag;
    private String message;
    /**
     * Kept by reference, not copied.
     */
    private List<SurveyListEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SurveyListEntity> getItems() {
        return items;
    }

    public void setItems(List<SurveyListEntity> items) {
        this.items = items;
    }

    /**
     * Returns the same items list as getItems, so both names see one stored list, null until
     * setItems runs.
     */
    public List<SurveyListEntity> getSurveyList() {
        return items;
    }
}
