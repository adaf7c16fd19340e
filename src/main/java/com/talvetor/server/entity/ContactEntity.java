/*
 * Serializable contact person with identity, region, address, health card and age fields, a
 * relation, a gender and two int flags, each with a plain getter and setter. A second group of
 * accessors reads several of the same fields under other names, so one stored value can show up
 * under two names, and isSelf tests the relation.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String cardNo;
    private String birthday;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String address;
    private String healthCard;
    /**
     * Age is a string kept apart from birthday; nothing here derives one from the other.
     */
    private String age;
    /**
     * relation and gender hold ContactRelation and Gender values and are null until set.
     */
    private ContactRelation relation;
    private int verifyStatus;
    private Gender gender;
    /**
     * Both int flags are 0 until set; isDefault is also reached through getStatus and setStatus.
     */
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public ContactRelation getRelation() {
        return relation;
    }

    public void setRelation(ContactRelation relation) {
        this.relation = relation;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    // The request builders and screens read some fields under these names.
    public String getEmail() {
        // Returns provinceId; no separate field backs this name, so setProvinceId changes it.
        return provinceId;
    }

    public String getNationality() {
        // Same pattern: nationality, contact address and occupation return cityId, areaId and
        // address.
        return cityId;
    }

    public String getContactAddress() {
        return areaId;
    }

    public String getOccupation() {
        return address;
    }

    /**
     * Work unit and birthday are one field: setWorkUnit replaces what getBirthday returns, and
     * setBirthday changes getWorkUnit.
     */
    public String getWorkUnit() {
        return birthday;
    }

    public void setWorkUnit(String workUnit) {
        this.birthday = workUnit;
    }

    /**
     * Remark returns age and insurance number returns healthCard, so these pairs always agree.
     */
    public String getRemark() {
        return age;
    }

    public String getInsuranceNo() {
        return healthCard;
    }

    public int getStatus() {
        return isDefault;
    }

    /**
     * setStatus(1) makes getIsDefault return 1 as well.
     */
    public void setStatus(int status) {
        this.isDefault = status;
    }

    public boolean isSelf() {
        // A null relation, the value before setRelation is called, gives false.
        return relation == ContactRelation.SELF;
    }
}
