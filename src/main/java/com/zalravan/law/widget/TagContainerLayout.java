/*
 * Flow layout for tag TextViews. onMeasure and onLayout walk the children with the same wrapping
 * rule and the same gap between tags and between rows, so the positions always match the measured
 * height. A tag moves to a new row when it would pass the content width, unless it is the first
 * tag in its row.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravan.law.app.mine.lawyer.bean.FieldInfo;

/**
 * 律师擅长领域的标签：每个领域一个带边框的标签，一行放不下时换行
 */
public class TagContainerLayout extends ViewGroup {
    /**
     * 8 dp converted to pixels using the display density, used both horizontally and vertically.
     */
    private final int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(FieldInfo.DataBean field, boolean selected) {
        TextView tag = new TextView(getContext());
        tag.setText(field.getFieldName());
        tag.setBackgroundResource(android.R.drawable.editbox_background);
        tag.setSelected(selected);
        addView(tag);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width. Example: with 300 px available, 120 px tags and an 8 px gap, two tags fit
        // at 0 and 128; a third at 256 would end at 376, so it wraps.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a tag wider than the row alone on its own row instead of
            // leaving an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the rows plus the gaps between them plus padding, fitted to the parent's
        // height spec; with no tags it is only the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same test as in onMeasure, shifted by the left padding, so row breaks fall where
            // they were measured.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
