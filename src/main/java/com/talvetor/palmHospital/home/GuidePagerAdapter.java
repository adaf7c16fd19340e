/*
 * Feeds the guide pager one GuideFragment per image, pairing images[i] with bgColors[i].
 */
package com.talvetor.palmHospital.home;

import android.support.v4.app.Fragment;

public class GuidePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private int[] images;
    private int[] bgColors;

    public GuidePagerAdapter(android.support.v4.app.FragmentManager fragmentManager, int[] imgs, int[] colors) {
        super(fragmentManager);
        this.images = imgs;
        this.bgColors = colors;
    }

    @Override
    public Fragment getItem(int position) {
        // bgColors must be at least as long as images: getCount uses only images.length, so a
        // shorter colour array throws at the first missing index.
        return GuideFragment.newInstance(images[position], bgColors[position]);
    }

    @Override
    public int getCount() {
        return images.length;
    }
}
