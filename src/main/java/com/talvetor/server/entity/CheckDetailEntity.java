/*
 * Serializable line of a check result: name, measured result, normal result and unit, all strings.
 * Besides the bean accessors it offers shorter read-only names, getName, getResult,
 * getNormalResult and getUnit, that return the same fields.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class CheckDetailEntity implements Serializable {
    private String detailName;
    private String detailNormalResult;
    private String detailResult;
    private String unitCol;

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getDetailNormalResult() {
        return detailNormalResult;
    }

    public void setDetailNormalResult(String detailNormalResult) {
        this.detailNormalResult = detailNormalResult;
    }

    public String getDetailResult() {
        return detailResult;
    }

    public void setDetailResult(String detailResult) {
        this.detailResult = detailResult;
    }

    public String getUnitCol() {
        return unitCol;
    }

    public void setUnitCol(String unitCol) {
        this.unitCol = unitCol;
    }

    /**
     * These short getters read the same fields as the longer ones, so a setter call shows through
     * both.
     */
    public String getName() {
        return detailName;
    }

    public String getResult() {
        return detailResult;
    }

    public String getNormalResult() {
        return detailNormalResult;
    }

    public String getUnit() {
        return unitCol;
    }
}
