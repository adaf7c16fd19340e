/*
 * Holds the layout ID that MainActivity passes to setContentView.
 */
package com.talvetor.imagemodule;

public final class LayoutRes {
    public static final int activity_main;

    static {
        activity_main = 2130903094;
    }
}
