/*
 * Title bar built entirely in code: a square image button on the left, a centred title, and text
 * on the right. Each child forwards its clicks to one TitleBarListener method: zuobian, zhongjian
 * or youbian. The listener is read at click time, so setListener can come before or after the bar
 * is shown, and clicks are ignored while it is null.
 */
package com.bravario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravario.listener.TitleBarListener;

/**
 * 标题栏：左边按钮、中间标题、右边文字
 */
public class TitleBarUI extends RelativeLayout {
    private final ImageView mLeft;
    private final TextView mZhongjian;
    private final TextView mRight;
    private TitleBarListener mListener;

    public TitleBarUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp converted to pixels, for example 144 px at density 3. It is used for the left
        // button's width and height and for the right text's height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        mLeft = new ImageView(context);
        mLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeft, left);

        mZhongjian = new TextView(context);
        // The size is in sp, so the title follows the user's font scale.
        mZhongjian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mZhongjian.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not between the side views, so a long title can
        // overlap them.
        center.addRule(CENTER_IN_PARENT);
        addView(mZhongjian, center);

        mRight = new TextView(context);
        mRight.setGravity(Gravity.CENTER);
        // The width follows the text, and the height matches the left button so the tap area spans
        // the full bar height.
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRight, right);

        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.zuobian();
            }
        });
        mZhongjian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.zhongjian();
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.youbian();
            }
        });
    }

    public void setLeftImageResources(int resId) {
        mLeft.setImageResource(resId);
    }

    public void setZhongjianText(String text) {
        mZhongjian.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setListener(TitleBarListener listener) {
        mListener = listener;
    }
}
