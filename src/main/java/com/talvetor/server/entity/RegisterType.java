/*
 * Maps registration codes to two constants; fromValue returns OTHER only for 2, so 1, 0 or 5 all
 * give MOBILE.
 */
package com.talvetor.server.entity;

public enum RegisterType {
    MOBILE(1), OTHER(2);

    private final int value;

    RegisterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RegisterType fromValue(int value) {
        return value == OTHER.value ? OTHER : MOBILE;
    }
}
