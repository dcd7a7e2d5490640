/*
 * Draws its text itself, one character at a time, with its own TextPaint instead of the TextView
 * layout. A new line starts at each '\n', and also before any character that would overflow the
 * width between the left and right padding. setTextSize, getTextSize and getPaint all work on that
 * same paint, so size changes affect only this custom drawing.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravario.utils.SizeUtils;

/**
 * 详情页面文字布局
 */
public class MTextView extends TextView {
    // Text Paint 文本画笔
    private TextPaint paint1;
    // 文本
    private String text;
    // Text Size 文本大小
    private float textSize;
    // 展示文本的宽度
    private float textShowWidth;
    //文本颜色
    private int textColor;
    //paddingLeft
    private float paddingLeft;
    //paddingRight
    private float paddingRight;

    private Bitmap bitmap;

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color and padding are captured once here; later changes to the TextView's color or
        // padding do not reach the drawing.
        paint1 = new TextPaint();
        text = getText().toString();
        this.textSize = super.getTextSize();
        this.textColor = getTextColors().getDefaultColor();
        this.paddingLeft = getPaddingLeft();
        this.paddingRight = getPaddingRight();
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);  //抗锯齿
        this.setDrawingCacheEnabled(true);
    }
    @Override
    public void setTextSize(int unit, float size) {
        paint1.setTextSize(SizeUtils.sp2px(getContext(), size));
    }

    @Override
    public TextPaint getPaint(){
        return this.paint1;
    }

    @Override
    public float getTextSize() {
        // Creates a paint if paint1 is still null, so the method never throws. The constructor
        // replaces that paint.
        if (paint1 == null) {
            paint1 = new TextPaint();
        }
        return paint1.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        textSize = paint1.getTextSize(); //文字大小
        textShowWidth = this.getMeasuredWidth() - paddingLeft - paddingRight;  // 设置宽度

        text = this.getText().toString();
        if (text == null) {
            return;
        }

        float textLength = 0; //文字长度
        float textLengthTotal = 0;

        //计算行数
        int line = 0;

        char[] word = text.toCharArray();
        for (int i = 0; i < word.length; i++) {
            //测量当前字符的宽度
            textLength = paint1.measureText(word, i, 1);

            //判断是否因为重起一行的
            if (word[i] == '\n') {
                line++;
                textLengthTotal = 0;
                continue;
            }

            //计算是否达到换行量
            if (textShowWidth- textLengthTotal < textLength) {
                line++;
                textLengthTotal = 0;
            }
            // The baseline of line n sits at (n + 1) * textSize, so with size 40 the third line is
            // at 120. No top padding or extra spacing is added.
            canvas.drawText(word, i, 1, paddingLeft + textLengthTotal, (line + 1) * textSize, paint1);
            textLengthTotal += textLength;

        }

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
