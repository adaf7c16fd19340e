/*
 * Holds one doctor's title, name, id, department and avatar reference as plain strings, each with
 * its own getter and setter.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class SectionDoctor implements Serializable {
    private String title;
    private String doctorName;
    private String doctorId;
    /**
     * department is free text kept apart from any DeptSection or HospDep id; nothing here links
     * them.
     */
    private String department;
    /**
     * Stored unchanged; nothing here loads or checks the avatar reference.
     */
    private String avatarUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
