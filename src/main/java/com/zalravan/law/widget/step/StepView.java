/*
 * Rebuilds its children from a StepBean list on each call, with one inflated item_step row per
 * step sharing the width equally.
 */
package com.zalravan.law.widget.step;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravan.law.R;

import java.util.List;

/**
 * 订单流程：每步一个图标与名称，已到的步骤（state 1）名称为蓝色
 */
public class StepView extends LinearLayout {
    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepViewTexts(List<StepBean> steps) {
        // Clears the previous steps so that repeated calls replace them.
        removeAllViews();
        for (StepBean step : steps) {
            View item = View.inflate(getContext(), R.layout.item_step, null);
            ((ImageView) item.findViewById(R.id.icon)).setImageResource(step.getIcon());
            TextView name = item.findViewById(R.id.name);
            name.setText(step.getName());
            name.setTextColor(getResources().getColor(step.getState() == 1 ? R.color.main_blue : R.color.color_999999));
            // Zero width with weight 1 gives every step the same share, for example a quarter each
            // for four steps.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
