/*
 * Consumes only move events on the home button grid, so the grid does not scroll on its own, while
 * taps and other actions still reach its normal handling.
 */
package com.talvetor.palmHospital.home;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
    final HomeButtonsFragment fragment;

    GridTouchListener(HomeButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
