/*
 * Serializable appointment record of private fields, each with a getter and setter that read or
 * replace it unchanged, with no checks or conversion. Times, dates and the fee are all held as
 * strings, so any parsing is left to the code that reads them.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class AppointmentEntity implements Serializable {
    private String name;
    private String orderNo;
    private String orderStatus;
    private String expertAcademicTitle;
    private String expertId;
    private String expertName;
    private String expertPhoto;
    /**
     * Accessors use this spelling, getExpertTechicalTitle and setExpertTechicalTitle, as
     * AppointmentOrder does.
     */
    private String expertTechicalTitle;
    private String hospitalId;
    private String hospitalName;
    private String hospDeptId;
    private String hospDeptName;
    /**
     * createdTime, clinicTime and clinicDate are strings with no format enforced here, so
     * comparing or sorting them as dates needs parsing first.
     */
    private String createdTime;
    private String clinicTime;
    /**
     * The fee is a string here, whereas AppointmentOrder holds an int fee, so moving a value
     * between the two needs a conversion.
     */
    private String clinicFee;
    private String clinicDate;
    /**
     * Reads 0 until setAction is called.
     */
    private int action;

    /**
     * Getters return null for any string field never set.
     */
    public String getName() {
        return name;
    }

    /**
     * Setters store the value as given, null included, with no trimming or checks.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpertAcademicTitle() {
        return expertAcademicTitle;
    }

    public void setExpertAcademicTitle(String expertAcademicTitle) {
        this.expertAcademicTitle = expertAcademicTitle;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertPhoto() {
        return expertPhoto;
    }

    public void setExpertPhoto(String expertPhoto) {
        this.expertPhoto = expertPhoto;
    }

    public String getExpertTechicalTitle() {
        return expertTechicalTitle;
    }

    public void setExpertTechicalTitle(String expertTechicalTitle) {
        this.expertTechicalTitle = expertTechicalTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    public String getHospDeptName() {
        return hospDeptName;
    }

    public void setHospDeptName(String hospDeptName) {
        this.hospDeptName = hospDeptName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    public String getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(String clinicFee) {
        this.clinicFee = clinicFee;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    /**
     * Any int passes through; no allowed values are defined in this class.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
