/*
 * Five ImageView children show lit stars for indexes below starNum. Clicking a child sets a rating
 * of its position plus one, but only while the bar itself is clickable.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五颗星的评分：点第几颗星即评几星（setClickable(false) 时只显示）
 */
public class RatingBar extends LinearLayout {
    private static final int STARS = 5;
    private int starNum;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the superclass has read its attributes, so a clickable value from the layout
        // is overridden here.
        setClickable(true);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            int num = i + 1;
            star.setOnClickListener(v -> {
                if (isClickable()) setStar(num);
            });
            addView(star);
        }
        setStar(0);
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStar(double star) {
        // Rounds half up, so 3.5 gives 4 and 2.4 gives 2; values above 5 light all stars and
        // negative values light none, while starNum keeps the rounded number.
        starNum = (int) Math.round(star);
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starNum ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
    }
}
