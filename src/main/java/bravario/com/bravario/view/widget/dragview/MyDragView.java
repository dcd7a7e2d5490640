/*
 * A floating widget that the user can drag around inside its RelativeLayout parent and switch
 * between checked and unchecked. The two-argument constructor inflates a checkbox and a logo and
 * prepares an endlessly repeating rotation. toggle flips the public checked flag, then calls
 * activate or deactivate, which set the checkbox and start or clear the spin on the logo.
 * onTouchEvent records the press point and the parent's size on ACTION_DOWN, then on each
 * ACTION_MOVE shifts the view by the finger's step, kept inside the parent.
 */
package bravario.com.bravario.view.widget.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bravario.R;

import bravario.com.bravario.utils.DebugLog;

public class MyDragView extends LinearLayout {
    //坐标
    private int lastTouchX;  //上一个按下点 X坐標
    private int lastTouchY;  //上一个按下点 Y坐標
    /**
     * Read from the parent only on ACTION_DOWN, so the clamping in ACTION_MOVE uses the size the
     * parent had at the press.
     */
    private int parentWidth; //父布局宽度
    private int parentHeight;//父布局高度
    /**
     * Cleared on every press and set once the finger is more than 30 pixels from the press point;
     * it decides whether onTouchEvent consumes the event.
     */
    private boolean isDrag;
    private int downX;  //按下点 X坐標
    private int downY;  //按下点 Y坐標
    //是否选中
    public boolean checked = false;
    private CheckBox checkBox;
    private ImageView logoView;
    private RelativeLayout parentLayout;
    private Context mContext;
    private Animation rotate;

    public MyDragView(Context context) {
        super(context);
    }

    public void toggle() {
        // XOR with true inverts the flag, so each call alternates between activate and deactivate.
        checked ^= true;
        if (checked) {
            activate();
        } else {
            deactivate();
        }
    }

    public void activate() {
        checkBox.setChecked(true);
        logoView.startAnimation(rotate);
    }

    public void deactivate() {
        checkBox.setChecked(false);
        logoView.clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves, which would shift
        // coordinates taken relative to it.
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag=false;
                setPressed(true);
                getParent().requestDisallowInterceptTouchEvent(true);//禁止父布局拦截事件
                lastTouchX = eventX;
                lastTouchY = eventY;
                downX = eventX;
                downY = eventY;
                if (getParent() != null) {
                    // The parent must be a RelativeLayout, or this cast throws.
                    parentLayout = (RelativeLayout) getParent();
                    parentHeight = parentLayout.getHeight();
                    parentWidth = parentLayout.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag)
                    setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The step since the previous event moves the view, while the total since the
                // press only decides whether this is a drag.
                int dx = eventX - lastTouchX;
                int dy = eventY - lastTouchY;
                int totalX = eventX - downX;
                int totalY = eventY - downY;
                int distance = (int) Math.sqrt(totalX * totalX + totalY * totalY);
                DebugLog.log("MyDragView",distance+"----------");
                // Measured from the press point, not one step; e.g. a total of 18 by 24 gives 30,
                // not yet a drag.
                if (distance > 30) {
                    if (!isDrag) isDrag = true;
                }
                // For example, an x of 100 with a step of 15 gives 115; with a parent 500 wide and
                // a view 100 wide, left is held at 400 or less.
                float left = getX() + dx;
                float top = getY() + dy;
                //判断左右拖动时是否超出父布局宽度
                if (left < 0) {
                    left = 0;
                } else if (left > parentWidth - getWidth()) {
                    left = parentWidth - getWidth();
                }
                //判断上下拖动时是否超出父布局高度
                if (top < 0) {
                    top = 0;
                } else if (top + getHeight() > parentHeight) {
                    top = parentHeight - getHeight();
                }
                setX(left);
                // The raw point is stored even when the position was clamped, so finger motion
                // past an edge is dropped rather than saved up.
                lastTouchX = eventX;
                setY(top);
                lastTouchY = eventY;
                break;
        }
        // Once the finger has moved more than 30 pixels from the press the event is consumed here,
        // so super's click handling never sees a drag; a plain tap still reaches it.
        return isDrag || super.onTouchEvent(event);
    }


    public MyDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the children and loads the animation, so toggle, activate
        // and deactivate need a view built through it, as from XML.
        LayoutInflater.from(context).inflate(R.layout.drag_view_layout, this);
        //checkbox
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        logoView = (ImageView) findViewById(R.id.logo);
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        // The linear interpolator with infinite repeats gives a steady spin that runs until
        // deactivate clears it.
        rotate.setInterpolator(interpolator);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    public MyDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
