/*
 * Holds a body part's id and name strings with getters and setters, plus an int gender.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class OrganEntity implements Serializable {
    private String partId;
    private String partName;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * No setter exists in this class, so unless filled some other way the value reads 0.
     */
    private int gender;

    public int getGender() {
        return gender;
    }
}
