/*
 * Serializable check item with hospital name, day, item name and its list of CheckDetailEntity
 * lines; getDate and getTitle return the same values as getItemDay and getItemName.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckItemEntity implements Serializable {
    private String hospitalName;
    private String itemDay;
    private String itemName;
    private ArrayList<CheckDetailEntity> details;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getItemDay() {
        return itemDay;
    }

    public void setItemDay(String itemDay) {
        this.itemDay = itemDay;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Returns the stored list itself, so edits through it change this item; it is null until set.
     */
    public ArrayList<CheckDetailEntity> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<CheckDetailEntity> details) {
        this.details = details;
    }

    /**
     * The day is a string; no date format is enforced.
     */
    public String getDate() {
        return itemDay;
    }

    public String getTitle() {
        return itemName;
    }
}
