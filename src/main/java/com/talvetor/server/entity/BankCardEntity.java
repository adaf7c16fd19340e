/*
 * Serializable pair of a flag string and a message string with plain accessors; neither is parsed
 * or checked here.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class BankCardEntity implements Serializable {
    private String flag;
    private String message;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
