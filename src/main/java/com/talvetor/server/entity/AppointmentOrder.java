/*
 * Serializable detailed appointment order: the core fields of AppointmentEntity plus order type,
 * several addresses, patient and agent numbers, visit and payment types, queue numbers and the
 * server time. Every field is private with a getter and setter that pass values straight through.
 * Unlike AppointmentEntity, the fee is an int and the clinic date a java.util.Date, while the
 * created, clinic and server times stay strings.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.Date;

public class AppointmentOrder implements Serializable {
    private String name;
    private String orderNo;
    private String orderStatus;
    private String expertAcademicTitle;
    private String expertId;
    private String expertName;
    private String expertPhoto;
    private String expertTechicalTitle;
    private String hospitalId;
    private String hospitalName;
    private String hospDeptId;
    private String hospDeptName;
    private String createdTime;
    private String clinicTime;
    /**
     * An int here, 0 until set, while AppointmentEntity keeps its fee as a string; copying between
     * them needs a conversion.
     */
    private int clinicFee;
    /**
     * The getter returns and the setter stores this same Date object, so changing it elsewhere
     * also changes this order.
     */
    private Date clinicDate;
    /**
     * action and orderType are plain ints with no named values in this class; both read 0 until
     * set.
     */
    private int action;
    private int orderType;
    /**
     * Hospital, clinic and fetch addresses are separate strings, none derived from another.
     */
    private String hospitalAddress;
    private String clinicType;
    private String clinicAddress;
    private String fetchAddress;
    /**
     * The patient's card number and mobile and the agent's name, card number and mobile are
     * independent fields; nothing here checks or links them.
     */
    private String cardNo;
    private String mobile;
    private String agentName;
    private String agentCardNo;
    private String agentMobile;
    /**
     * Visit type, pay type and clinic type are free strings; no allowed values are enforced.
     */
    private String visitType;
    private String payType;
    /**
     * Clinic and waiting serial numbers are strings, so leading zeros are kept.
     */
    private String clinicNo;
    private String waitEserialNo;
    /**
     * Held as a string, unlike clinicDate, so comparing it with the clinic date needs parsing
     * first.
     */
    private String serverTime;

    /**
     * Getters return fields as stored; setters accept null and store it.
     */
    public String getName() {
        return name;
    }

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

    /**
     * Returns 0 both for an unset fee and for a fee of zero, so a caller cannot tell them apart
     * here.
     */
    public int getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(int clinicFee) {
        this.clinicFee = clinicFee;
    }

    /**
     * null until setClinicDate is called.
     */
    public Date getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(Date clinicDate) {
        this.clinicDate = clinicDate;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    public String getFetchAddress() {
        return fetchAddress;
    }

    public void setFetchAddress(String fetchAddress) {
        this.fetchAddress = fetchAddress;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentCardNo() {
        return agentCardNo;
    }

    public void setAgentCardNo(String agentCardNo) {
        this.agentCardNo = agentCardNo;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getClinicNo() {
        return clinicNo;
    }

    public void setClinicNo(String clinicNo) {
        this.clinicNo = clinicNo;
    }

    public String getWaitEserialNo() {
        return waitEserialNo;
    }

    public void setWaitEserialNo(String waitEserialNo) {
        this.waitEserialNo = waitEserialNo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
