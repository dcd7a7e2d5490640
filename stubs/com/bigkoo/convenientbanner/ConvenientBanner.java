/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves here.
 * The built code only declares it in a layout (activity_my) and its binding: a plain layout that
 * shows its children.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConvenientBanner<T> extends RelativeLayout {
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
