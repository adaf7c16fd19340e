/*
 * Integer view ID constants; MainActivity looks up imageView1 through this class.
 */
package com.talvetor.imagemodule;

public final class IdRes {
    public static final int action_settings = 2131624977;
    public static final int imageView1;
    public static final int textView1 = 2131624032;

    static {
        imageView1 = 2131624030;
    }
}
