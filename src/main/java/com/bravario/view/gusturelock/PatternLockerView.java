/*
 * Draws a 3×3 grid in the top-left square of the view and records, in order, each point the finger
 * passes over. Touch handling fills mHitList and reports through OnPatternChangeListener.
 * onComplete tells whether the list equals the answer set by setAnswer. The owner then calls
 * updateStatus(true) to show the pattern in red or updateStatus(false) to clear it.
 */
package com.bravario.view.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指划过的点按顺序记录（0-8），抬起时与设定的答案比较
 */
public class PatternLockerView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mHitList = new ArrayList<>();
    /**
     * Compared with equals, so order matters: 0,1,2 does not match 2,1,0. The list passed in is
     * stored as it is, not copied.
     */
    private List<Integer> mAnswer = new ArrayList<>();
    private OnPatternChangeListener mListener;
    private boolean mError;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnswer(List<Integer> answer) {
        mAnswer = answer == null ? new ArrayList<Integer>() : answer;
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        mListener = listener;
    }

    /**
     * @param isError true 以错误颜色显示当前手势，false 清除手势
     */
    public void updateStatus(boolean isError) {
        mError = isError;
        if (!isError) {
            mHitList.clear();
            if (mListener != null) mListener.onClear(this);
        }
        invalidate();
    }

    private float cell() {
        // The cell size is a third of the shorter side, so on a 900×1200 view each cell is 300.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private int hitIndex(float x, float y) {
        float cell = cell();
        if (cell <= 0) return -1;
        int col = (int) (x / cell), row = (int) (y / cell);
        if (col < 0 || col > 2 || row < 0 || row > 2) return -1;
        float cx = (col + 0.5f) * cell, cy = (row + 0.5f) * cell;
        // The hit radius is cell/3, twice the drawn dot radius of cell/6. For example, with cell
        // 300, a touch at (450, 160) gives column 1 and row 0. The centre is (450, 150) and the
        // distance is 10, so the index is 1.
        return Math.hypot(x - cx, y - cy) <= cell / 3 ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = hitIndex(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any red error state and the previous pattern.
                mError = false;
                mHitList.clear();
                if (mListener != null) mListener.onStart(this);
                // fall through: the first point may be hit at once
            case MotionEvent.ACTION_MOVE:
                // Each point can be added only once; passing back over it does nothing.
                if (index >= 0 && !mHitList.contains(index)) {
                    mHitList.add(index);
                    if (mListener != null) mListener.onChange(this, new ArrayList<>(mHitList));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    // Copies are passed so that listeners cannot change mHitList.
                    mListener.onComplete(this, new ArrayList<>(mHitList), mHitList.equals(mAnswer));
                }
                break;
        }
        invalidate();
        // Returning true keeps the later MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        int hitColor = mError ? Color.RED : Color.rgb(0x2F, 0x80, 0xED);
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mHitList.contains(i) ? hitColor : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 6, mPaint);
        }
        mPaint.setColor(hitColor);
        mPaint.setStrokeWidth(cell / 20);
        // Lines join each pair of consecutive hits, centre to centre, with a stroke one twentieth
        // of a cell wide.
        for (int i = 1; i < mHitList.size(); i++) {
            int a = mHitList.get(i - 1), b = mHitList.get(i);
            canvas.drawLine((a % 3 + 0.5f) * cell, (a / 3 + 0.5f) * cell, (b % 3 + 0.5f) * cell, (b / 3 + 0.5f) * cell, mPaint);
        }
    }
}
