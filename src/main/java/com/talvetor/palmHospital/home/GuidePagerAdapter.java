package com.talvetor.palmHospital.home;

import android.support.v4.app.Fragment;

/**
 * images and bgColors are paired by index, so bgColors must be at least as long as images.
 */
public class GuidePagerAdapter extends android.support.v4.app.aa {

    private int[] images;
    private int[] bgColors;

    public GuidePagerAdapter(android.support.v4.app.p fragmentManager, int[] imgs, int[] colors) {
        super(fragmentManager);
        this.images = imgs;
        this.bgColors = colors;
    }

    @Override
    public Fragment a(int position) {
        // A new fragment is built on every call.
        return GuideFragment.newInstance(images[position], bgColors[position]);
    }

    @Override
    public int b() {
        return images.length;
    }
}
