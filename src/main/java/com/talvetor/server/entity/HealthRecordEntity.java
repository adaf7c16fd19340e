/*
 * Wraps a response's flag, code and message strings together with one CheckRecordEntity, each with
 * a plain getter and setter.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class HealthRecordEntity implements Serializable {
    private String flag;
    private String code;
    private String message;
    private CheckRecordEntity record;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CheckRecordEntity getRecord() {
        return record;
    }

    public void setRecord(CheckRecordEntity record) {
        this.record = record;
    }

    /**
     * Returns the same record field as getRecord, so both names see one object, and both read null
     * until setRecord runs.
     */
    public CheckRecordEntity getDetail() {
        return record;
    }
}
