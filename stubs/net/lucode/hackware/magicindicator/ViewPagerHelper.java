/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves
 * here: ties an indicator to a ViewPager's page changes.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        // Forwards only selections; the library forwards scrolling too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
