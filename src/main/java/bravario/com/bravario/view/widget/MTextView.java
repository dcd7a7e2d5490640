/*
 * Text view that draws its text itself, one character at a time. It wraps to a new line whenever
 * the next character would not fit in the width between the left and right padding. The
 * constructor copies size and color from the XML attributes into a private TextPaint. getPaint,
 * getTextSize and setTextSize all go through that paint, so onDraw uses whatever size was set
 * last.
 */
package bravario.com.bravario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import bravario.com.bravario.utils.DisplayUtils;

public class MTextView extends TextView {

    private float textSize ;
    private int textColor;
    private float paddingLeft;
    private float paddingRight;
    private float availableWidth;
    private String text;
    private Bitmap cacheBitmap;
    private TextPaint textParam = new TextPaint();
    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = getText().toString();
        textSize=super.getTextSize();
        textColor = getTextColors().getDefaultColor();
        paddingLeft=getPaddingLeft();
        paddingRight=getPaddingRight();
        textParam.setTextSize(textSize);
        textParam.setColor(textColor);
        textParam.setAntiAlias(true);
        this.setDrawingCacheEnabled(true);
    }

    @Override
    public TextPaint getPaint() {
        return textParam;
    }

    @Override
    public void setTextSize(int unit,float size){
        // The unit argument is ignored; the size is always converted with DisplayUtils.toPixels.
        textParam.setTextSize(DisplayUtils.toPixels(getContext(),size));
    }

    @Override
    public float getTextSize() {
        // May be called from the super constructor before the field is initialized
        if (textParam==null){
            textParam=new TextPaint();
        }
        return textParam.getTextSize();
    }

    @Override
    public void invalidate() {
        super.invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Line height and usable width are recomputed on each draw, so a size change or a new
        // layout takes effect.
        textSize=textParam.getTextSize();
        availableWidth = getMeasuredWidth()-paddingLeft-paddingRight;
        text=getText().toString();
        if (text==null){
            return;
        }
        int line=0;
        float textX=0;
        char[] textArray = text.toCharArray();
        for (int i=0;i<textArray.length;i++){
            char c = textArray[i];
            // Measuring one character at a time lets each glyph's own width decide where the line
            // wraps.
            float charWidth = textParam.measureText(textArray, i, 1);
            if (c=='\n'){
                line+=1;
                textX=0;
                continue;
            }
            // Wraps before drawing when the remaining width is smaller than this character; for
            // example, 10px left and a 12px glyph moves the glyph to the next line.
            if(availableWidth-textX<charWidth){
                line+=1;
                textX=0;
            }
            // The baseline of line n is at (n + 1) * textSize, with no top padding or font metrics
            // added.
            canvas.drawText(textArray, i, 1,paddingLeft + textX, (line + 1) * textSize, textParam);
            textX+=charWidth;
        }
    }

}
