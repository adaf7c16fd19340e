/*
 * Serializable check record: a name and a list of CheckItemEntity, readable through both
 * getRecords and getItems, which return the same list object.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckRecordEntity implements Serializable {
    private String name;
    private ArrayList<CheckItemEntity> records;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CheckItemEntity> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<CheckItemEntity> records) {
        this.records = records;
    }

    public ArrayList<CheckItemEntity> getItems() {
        return records;
    }
}
