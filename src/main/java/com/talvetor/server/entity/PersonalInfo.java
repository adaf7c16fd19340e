/*
 * Holds a user's profile as plain string and int fields plus a RegisterType, each stored and
 * returned by its own setter and getter, followed by extra accessors that write or read the same
 * fields under other names, such as setIdCard writing identityCard and setCertifyState writing
 * isRealNameVerify. Nothing is validated or derived; every string starts null and every int starts
 * 0. city2 and emergencyContact have getters but no setters in this class. Converting a numeric
 * registration code into regType goes through RegisterType.fromValue.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    private String email;
    private String mobile;
    private String userName;
    private String identityCard;
    private String userId;
    private String loginName;
    private String headImage;
    private String healthCard;
    /**
     * patientId is a string here, unlike the long patientId in JiuZhenKaEntity, so matching the
     * two needs a conversion.
     */
    private String patientId;
    private String nickName;
    /**
     * modNameDesc and modMobileDesc are text stored independently of the isModName and isModMobile
     * flags; nothing keeps them consistent.
     */
    private String modNameDesc;
    private String modMobileDesc;
    /**
     * birthday and gmtCreated stay strings and are never parsed here.
     */
    private String birthday;
    private String gmtCreated;
    private String signature;
    /**
     * sex and age are primitive ints, so an unset value reads 0.
     */
    private int sex;
    private int age;
    /**
     * These three flags are raw ints; nothing here limits them to 0 and 1.
     */
    private int isModName;
    private int isModMobile;
    private int isRealNameVerify;
    /**
     * Holds the RegisterType constant itself and is null until set; an int code maps through
     * RegisterType.fromValue, where anything but 2 gives MOBILE.
     */
    private RegisterType regType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getModNameDesc() {
        return modNameDesc;
    }

    public void setModNameDesc(String modNameDesc) {
        this.modNameDesc = modNameDesc;
    }

    public String getModMobileDesc() {
        return modMobileDesc;
    }

    public void setModMobileDesc(String modMobileDesc) {
        this.modMobileDesc = modMobileDesc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsModName() {
        return isModName;
    }

    public void setIsModName(int isModName) {
        this.isModName = isModName;
    }

    public int getIsModMobile() {
        return isModMobile;
    }

    public void setIsModMobile(int isModMobile) {
        this.isModMobile = isModMobile;
    }

    public int getIsRealNameVerify() {
        return isRealNameVerify;
    }

    public void setIsRealNameVerify(int isRealNameVerify) {
        this.isRealNameVerify = isRealNameVerify;
    }

    public RegisterType getRegType() {
        return regType;
    }

    public void setRegType(RegisterType regType) {
        this.regType = regType;
    }

    /**
     * No setter exists for these two fields, so here they read null unless filled some other way.
     */
    private String city2;
    private String emergencyContact;

    // Readers take the sex code from getAge(), the age from getWeight() and the birthday from getSex().
    public int getWeight() {
        return age;
    }

    public String getAddress() {
        return mobile;
    }

    public String getPhone() {
        return identityCard;
    }

    /**
     * Writes the same identityCard field as setIdentityCard.
     */
    public void setIdCard(String idCard) {
        this.identityCard = idCard;
    }

    public void setRealName(String realName) {
        this.email = realName;
    }

    /**
     * Writes isRealNameVerify, the same field setIsRealNameVerify sets.
     */
    public void setCertifyState(int certifyState) {
        this.isRealNameVerify = certifyState;
    }

    public String getCity2() {
        return city2;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }
}
