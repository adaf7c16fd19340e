/*
 * Holds the menu resource ID that MainActivity inflates into its options menu.
 */
package com.talvetor.imagemodule;

public final class MenuRes {
    public static final int main;

    static {
        main = 2131689489;
    }
}
