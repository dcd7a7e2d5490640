/*
 * Vertical wheel picker that draws adapter items around a highlighted center row and scrolls
 * without end, wrapping indices modulo the item count. All state hangs on scrollOffset in pixels.
 * Touch moves change it, lifting the finger snaps it to a whole multiple of itemHeight, and both
 * drawing and getSelectItem derive the centered index from it. setAdapter must be called before
 * rows are drawn or a selection is reported; it also records the widest item text, which is used
 * for alignment. A change listener receives the previous and the new index on each snap and on
 * setSelectItem.
 */
package bravario.com.bravario.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import app.base.ui.adapter.SelectItemAdapter;
import app.base.ui.listener.OnSelectItemChangeListener;

public class SelectItemView extends View {
    private int lastSelected;
    private String label;
    private int gravity;
    private SelectItemAdapter adapter;
    private int itemHeight;
    private Paint textPaint;
    private Paint selectedPaint;
    private Paint linePaint;
    private int maxTextWidth;
    private int viewWidth;
    private int viewHeight;
    private int textBaseline;

    private int lastY;
    /**
     * Pixels scrolled; the item index is roughly scrollOffset / itemHeight and may be negative or
     * exceed the item count, because the wheel wraps.
     */
    private int scrollOffset = 0;
    /**
     * 16sp converted to pixels; getResources works here because field initializers run after the
     * View superclass constructor.
     */
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    private int visibleCount= 5;
    private int downX;
    private OnSelectItemChangeListener changeListener;

    private void drawSelectionLine(Canvas canvas) {
        int start=0;
        int end = getWidth();

        // Fills the whole view background before the center band is drawn over it.
        canvas.drawColor(0xfff0efed);

        // The band spans one item height centered vertically, marking the selected row.
        int lineY = getHeight()/2 - itemHeight/2;
        int lineY2 = getHeight()/2 + itemHeight/2;


        Rect rect = new Rect(start,lineY,end,lineY2);
        canvas.drawRect(rect,linePaint);

    }

    private void initPaints(Context context) {
        textPaint = new Paint();
        textPaint.setColor(0xff8f8f8f);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(0xff86cae8);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(0xfff8f8f7);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // Row height is 1.5 times the font height, truncated to whole pixels; for example, a 40px
        // font gives 60px rows.
        itemHeight = (int) ((int) fontHeight * 1.5);
        textBaseline = (int) (fontHeight / 2 + fm.descent);
    }

    public SelectItemView(Context context) {
        super(context);
        initPaints(context);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private int measureSize(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return size;

            // An UNSPECIFIED width falls back to 500 pixels.
            default:
                return 500;

        }
    }

    public int getSelectItem() {
        // Java's % keeps the sign, so an offset of -itemHeight with 5 items gives -1, which is
        // corrected to 4 below.
        int select = (scrollOffset / itemHeight) % adapter.getCount();

        if (select < 0)
            select += adapter.getCount();

        return select;
    }

    private void drawItems(Canvas canvas) {
        // remain is the distance of the nearest row from the center, rounded half away from zero.
        // With itemHeight 60 and scrollOffset 100, offsetScroll is 30 and 130 % 60 = 10.
        // Subtracting 30 gives -20, so the rows are drawn 20px lower.
        int offsetScroll = itemHeight / 2 * (scrollOffset > 0 ? 1 : -1) ;
        int remain = (scrollOffset + offsetScroll) % itemHeight;
        remain -= offsetScroll;


        // Index of the row nearest the center; for offsets below -itemHeight/2 the decrement is
        // needed because integer division truncates toward zero. For example, -40 with rows of 60
        // gives 0, corrected to -1.
        int startPos = (scrollOffset +  itemHeight / 2) / itemHeight;

        if(scrollOffset < - itemHeight / 2)
            startPos -= 1;

        startPos = startPos % adapter.getCount();

        if (startPos < 0)
            startPos += adapter.getCount();

        // Draws seven rows, from i = -3 to 3, around the center row.
        int visibleCount = 7;

        for (int i = -visibleCount/2; i <= visibleCount/2; i++) {

            Paint paint = textPaint;

            if (i == 0) {

                paint = selectedPaint;
                // The label sits just right of the widest item, 5px beyond half of maxTextWidth
                // from the center.
                if (label != null)

                    canvas.drawText(label, viewWidth/2 + maxTextWidth/2 + 5 , viewHeight/2 + textBaseline/2, paint);
            }

            // Rows below the center (negative i, larger y) show the following indices, wrapped
            // modulo the count.
            int cpx = startPos - i;

            cpx %= adapter.getCount();
            if (cpx<0)
                cpx += adapter.getCount();

            float maxtextwidth = maxTextWidth;
            // With CENTER gravity each item is centered on its own width. Otherwise items are
            // right-aligned at the center plus half of maxTextWidth, so their right edges line up.
            if (gravity == Gravity.CENTER) {
                maxtextwidth = paint.measureText(adapter.getItem(cpx));
            }
            canvas.drawText(adapter.getItem(cpx), (viewWidth/2) - paint.measureText(adapter.getItem(cpx)) + (maxtextwidth)/2, (viewHeight/2) + (textBaseline)/2 - (itemHeight * i) - remain, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn, not even the background band, unless the adapter is set and not empty.
        if (adapter == null || adapter.getCount() <= 0)
            return;
        drawSelectionLine(canvas);
        drawItems(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec);
        // Height is fixed to visibleCount rows, whatever the height spec.
        setMeasuredDimension(viewWidth, itemHeight * visibleCount);
        viewHeight = itemHeight * visibleCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int cury;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getX();
                lastY = (int) event.getY();
                return true;

            case MotionEvent.ACTION_MOVE:
                cury = (int) event.getY();
                // Dragging upward (y decreasing) raises the offset, moving toward later items.
                scrollOffset += lastY -cury;
                lastY = cury;

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (adapter == null)
                    return true;
                // Snapping first reduces the offset to within one full cycle of items, then rounds
                // it half away from zero to the nearest row. With itemHeight 60, 5 items and
                // offset 340: 340 % 300 = 40, plus 30 gives 70, and 70 / 60 = 1. The offset
                // becomes 60 and index 1 is selected.
                int remain = scrollOffset % (itemHeight * adapter.getCount());
                remain += itemHeight / 2 * (remain > 0 ? 1 : -1) ;

                scrollOffset = (remain / itemHeight) * itemHeight;

                int pos = (scrollOffset / itemHeight) % adapter.getCount();
                if (pos < 0)
                    pos += adapter.getCount();

                // The listener gets the index from before this gesture and the new one; it is
                // called on every release, even if the index did not change.
                if (changeListener != null)
                    changeListener.onItemSelected(this, lastSelected, pos);

                lastSelected = pos;
                invalidate();
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setAdapter(SelectItemAdapter adapter) {
        this.adapter = adapter;

        // maxTextWidth only grows, so a later adapter with shorter items keeps the earlier width.
        for (int i=0; i<adapter.getCount(); ++i) {
            maxTextWidth = (int) Math.max(maxTextWidth, textPaint.measureText(adapter.getItem(i)));
        }
    }
    public void setChangeListener(OnSelectItemChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCount(int i) {
        this.visibleCount = i;
    }

    public void setGrivite(int gravity) {
        this.gravity = gravity;
    }

    public void setLable(String label) {
        this.label = label;
    }

    public void setSelectItem(int index) {
        // Out-of-range indices are ignored; the adapter must already be set.
        if (index >= adapter.getCount() || index < 0) {
            return;
        }

        // Places the index at the center row at once, with no snapping or animation.
        scrollOffset = itemHeight * index;
        invalidate();

        if (changeListener != null) {
            changeListener.onItemSelected(this, lastSelected, index);
        }
    }
}
