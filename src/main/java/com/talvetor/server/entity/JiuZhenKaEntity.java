/*
 * Holds one card record tying a cardNo to a hospitalId and a numeric patientId, with a numeric
 * card type and two boolean flags. getCardNumber reads the same cardNo field as getCardNo.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class JiuZhenKaEntity implements Serializable {
    /**
     * Numeric ids are primitive longs, so an unset id reads 0 rather than null.
     */
    private long id;
    private String hospitalId;
    private long patientId;
    private String cardNo;
    /**
     * cardType is a raw int and reads 0 until set.
     */
    private int cardType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNo;
    }

    /**
     * Both flags default to false; isNew and setNew read and write newCard.
     */
    private boolean lastUsed;
    private boolean newCard;

    public boolean isLastUsed() {
        return lastUsed;
    }

    public boolean isNew() {
        return newCard;
    }

    public void setLastUsed(boolean lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setNew(boolean newCard) {
        this.newCard = newCard;
    }
}
