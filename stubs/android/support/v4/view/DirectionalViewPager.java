package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the DirectionalViewPager library (a ViewPager that can also page vertically), which
 * no registry serves: it pages horizontally only, as the guide screen asks for.
 */
public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL) {
            throw new IllegalArgumentException("only horizontal paging is supported");
        }
    }
}
