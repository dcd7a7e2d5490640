/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves
 * here: the view that shows a navigator (a row of page titles with an indicator) and passes it the
 * pager's page changes.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.build();
    }

    /**
     * Does nothing here, unlike MagicIndicator, which passes scrolls on to the navigator.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    /**
     * Ignored too.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
