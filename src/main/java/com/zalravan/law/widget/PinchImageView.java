/*
 * PhotoView with zoom and drag whose taps on the image are turned into performClick, so an
 * ordinary click listener receives them.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、拖动的大图（PhotoView）；单击交给 OnClickListener
 */
public class PinchImageView extends PhotoView {
    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewTapListener((view, x, y) -> performClick());
    }
}
