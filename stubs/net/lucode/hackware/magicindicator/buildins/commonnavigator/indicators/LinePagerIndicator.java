/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves
 * here: a line under the selected title, as wide as the title or, in MODE_EXACTLY, a fixed width
 * centred under it, raised by the y offset.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private final float lineWidth;
    private float yOffset;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Takes one colour; the library's setColors takes several.
     */
    public void setColors(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        // Jumps straight to the new title; the library slides the line while pages scroll.
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) return;
        float left = selectedTitle.getLeft();
        float right = selectedTitle.getRight();
        // Every other mode spans the whole title, unlike the library's MODE_WRAP_CONTENT, which
        // spans its text.
        if (mode == MODE_EXACTLY) {
            float centre = (left + right) / 2;
            left = centre - lineWidth / 2;
            right = centre + lineWidth / 2;
        }
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
