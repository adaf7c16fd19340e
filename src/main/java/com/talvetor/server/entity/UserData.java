/*
 * Holds a token, user id and user name as plain strings, each with its own getter and setter; all
 * stay null until set and nothing here checks the token.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class UserData implements Serializable {
    private String token;
    private String userId;
    private String userName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
