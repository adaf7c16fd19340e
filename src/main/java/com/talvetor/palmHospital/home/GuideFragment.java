/*
 * One page of the guide pager. newInstance packs an image resource id and a background colour
 * resource id into the arguments Bundle, and onViewCreated reads them back to fill the inflated
 * fragment_guide layout. Keeping them as arguments rather than fields lets the framework recreate
 * the page with the same values.
 */
package com.talvetor.palmHospital.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetor.palm.jiangsuplat.R;

public class GuideFragment extends Fragment {

    public static GuideFragment newInstance(int img, int color) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("img", img);
        bundle.putInt("bg_color", color);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int img = getArguments().getInt("img");
        int color = getArguments().getInt("bg_color");
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        imageView.setImageResource(img);
        // color holds a colour resource id, not an ARGB value, so it is resolved through
        // getResources before it is set as the background.
        layout.setBackgroundColor(getResources().getColor(color));
    }
}
