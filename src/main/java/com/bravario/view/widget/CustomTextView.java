/*
 * An AppCompatTextView subclass with no added behaviour and only the XML-inflation constructor.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
