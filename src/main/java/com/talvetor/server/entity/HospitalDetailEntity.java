/*
 * Holds one hospital's descriptive strings, image references, opening-time text and map
 * coordinates, each read and written by its own getter and setter. Nothing is parsed, validated or
 * derived here; every string starts null and both coordinates start at 0.0.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class HospitalDetailEntity implements Serializable {
    private String hospitalName;
    private String hospitalId;
    private String hospitalIntroduction;
    private String hospitalAddress;
    private String hospitalPhone;
    private String hospitalRule;
    private String hospitalPhoto;
    /**
     * The level is kept as free text, so ordering or filtering hospitals by level needs a
     * conversion outside this class.
     */
    private String hospitalLevel;
    /**
     * headPhoto and headBgPic are kept apart from hospitalPhoto; each is stored and returned
     * unchanged.
     */
    private String headPhoto;
    private String headBgPic;
    /**
     * Kept as a string and never parsed here; a caller that compares it with the clock must parse
     * it first.
     */
    private String reserveOpenTime;
    /**
     * Primitive doubles cannot be null, so a coordinate that was never set reads 0.0 and cannot be
     * told apart from a real value of 0.0; a caller placing a map marker cannot tell a missing
     * position from one at the origin.
     */
    private double hospitalLongitude;
    private double hospitalLatitude;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalIntroduction() {
        return hospitalIntroduction;
    }

    public void setHospitalIntroduction(String hospitalIntroduction) {
        this.hospitalIntroduction = hospitalIntroduction;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalPhone() {
        return hospitalPhone;
    }

    public void setHospitalPhone(String hospitalPhone) {
        this.hospitalPhone = hospitalPhone;
    }

    public String getHospitalRule() {
        return hospitalRule;
    }

    public void setHospitalRule(String hospitalRule) {
        this.hospitalRule = hospitalRule;
    }

    public String getHospitalPhoto() {
        return hospitalPhoto;
    }

    public void setHospitalPhoto(String hospitalPhoto) {
        this.hospitalPhoto = hospitalPhoto;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHeadBgPic() {
        return headBgPic;
    }

    public void setHeadBgPic(String headBgPic) {
        this.headBgPic = headBgPic;
    }

    public String getReserveOpenTime() {
        return reserveOpenTime;
    }

    public void setReserveOpenTime(String reserveOpenTime) {
        this.reserveOpenTime = reserveOpenTime;
    }

    public double getHospitalLongitude() {
        return hospitalLongitude;
    }

    public void setHospitalLongitude(double hospitalLongitude) {
        this.hospitalLongitude = hospitalLongitude;
    }

    public double getHospitalLatitude() {
        return hospitalLatitude;
    }

    public void setHospitalLatitude(double hospitalLatitude) {
        this.hospitalLatitude = hospitalLatitude;
    }
}
