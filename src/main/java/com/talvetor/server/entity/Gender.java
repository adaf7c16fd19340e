/*
 * Maps numeric gender codes to three constants with fixed Chinese labels; fromValue and fromCode
 * scan values() and fall back to UNKNOWN.
 */
package com.talvetor.server.entity;

import android.content.Context;

public enum Gender {
    MALE(1, "男"), FEMALE(2, "女"), UNKNOWN(3, "未知");

    private final int value;
    private final String label;

    Gender(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /**
     * The context argument is not used; the label given in the constant is returned as is.
     */
    public String getDisplayName(Context context) {
        return label;
    }

    public String getLabel(Context context) {
        return getDisplayName(context);
    }

    public static Gender getDefault() {
        return UNKNOWN;
    }

    /**
     * An unmatched code, for example 0 or 4, finishes the loop and returns UNKNOWN through
     * getDefault.
     */
    public static Gender fromValue(int value) {
        for (Gender gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        return getDefault();
    }

    public static Gender fromCode(int value) {
        return fromValue(value);
    }
}
