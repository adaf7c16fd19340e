/*
 * Maps relation codes to two constants; fromValue returns SELF only for 1, so 2, 0 or 7 all give
 * OTHER.
 */
package com.talvetor.server.entity;

public enum ContactRelation {
    SELF(1), OTHER(2);

    private final int value;

    ContactRelation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ContactRelation fromValue(int value) {
        return value == SELF.value ? SELF : OTHER;
    }
}
