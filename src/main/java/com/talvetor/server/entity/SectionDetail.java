/*
 * Holds a title and a SectionDoctor list; getName returns the title, and getItems, getDoctorList
 * and getDoctors all return the same stored list, null until setDoctors runs.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionDetail implements Serializable {
    private String detailTitle;
    /**
     * Stored by reference, so edits to the caller's list show through every getter.
     */
    private ArrayList<SectionDoctor> doctors;

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public ArrayList<SectionDoctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(ArrayList<SectionDoctor> doctors) {
        this.doctors = doctors;
    }

    public String getName() {
        return detailTitle;
    }

    public ArrayList<SectionDoctor> getItems() {
        return doctors;
    }

    public ArrayList<SectionDoctor> getDoctorList() {
        return doctors;
    }
}
