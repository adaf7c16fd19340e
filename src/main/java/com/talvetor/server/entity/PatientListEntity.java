/*
 * Holds a patient's name and id card together with a list of ContactInfo entries, each a nested
 * static class of contact strings and an int relation type. Neither level validates or derives
 * anything; strings start null and the list stays null, not empty, until setContactInfos stores
 * the caller's list by reference.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientListEntity implements Serializable {
    private String name;
    private String idCard;
    private ArrayList<ContactInfo> contactInfos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public ArrayList<ContactInfo> getContactInfos() {
        return contactInfos;
    }

    public void setContactInfos(ArrayList<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    /**
     * Static, so a ContactInfo can be built and serialized without an enclosing PatientListEntity;
     * it implements Serializable on its own.
     */
    public static class ContactInfo implements Serializable {
        private String contactName;
        /**
         * contactId and cardNo are separate strings; nothing here checks that they match or are
         * unique within the list.
         */
        private String contactId;
        private String cardNo;
        private String mobile;
        /**
         * Address, post code, occupation and work unit are free text and never checked against one
         * another.
         */
        private String address;
        private String postCode;
        private String occupation;
        private String workUnit;
        /**
         * Raw int code; ContactRelation.fromValue would give SELF for 1 and OTHER for any other
         * value, including the unset default 0.
         */
        private int relationType;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public int getRelationType() {
            return relationType;
        }

        public void setRelationType(int relationType) {
            this.relationType = relationType;
        }

        public String getPatientId() {
            return contactName;
        }
    }
}
