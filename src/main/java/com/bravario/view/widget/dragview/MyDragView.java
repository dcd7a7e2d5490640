/*
 * A layout holding a check box and a logo can be dragged around inside its parent and spins its
 * logo while playing. onTouchEvent moves the view by raw screen deltas, clamps it to the parent's
 * bounds and counts the gesture as a drag once the finger has strayed more than 30 pixels from the
 * press point. changePlayStadus flips isPlay and starts or stops the spin and the check mark
 * together. The child views and the animation exist only after the two-argument constructor.
 */
package com.bravario.view.widget.dragview;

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

import com.bravario.R;
import com.bravario.utils.LogUtil;

public class MyDragView extends LinearLayout {

    private Context context;
    public boolean isPlay = false;
    private RelativeLayout parent;
    private CheckBox checkBox;
    private ImageView logo;
    private Animation animation;

    public MyDragView(Context context) {
        super(context);
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.drag_view_layout, this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        logo = (ImageView) findViewById(R.id.logo);
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        // A linear interpolator with a repeat count of -1 keeps the rotation turning at an even
        // speed until stopPlay clears it.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(-1);
    }

    public MyDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isPlay is flipped first, so its new value picks the branch. Calling startPlay or stopPlay
     * directly leaves isPlay unchanged.
     */
    public void changePlayStadus() {
        isPlay = !isPlay;
        if (isPlay) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    public void startPlay() {
        checkBox.setChecked(true);
        logo.startAnimation(animation);
    }

    public void stopPlay(){
        checkBox.setChecked(false);
        logo.clearAnimation();
    }

    /**
     * 父布局的宽度
     */
    private int parentWidth;
    /**
     * 父布局的高度
     */
    private int parentHeight;

    /**
     * While this stays false, super.onTouchEvent still sees the gesture, so a short touch acts as
     * a click.
     */
    private boolean isDrag;//是否在被拖动

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * lastX and lastY hold the previous raw position for per-event deltas. downX and downY hold
     * the press point for the total distance.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Raw coordinates are screen-relative, so deltas stay correct even though the view moves
        // under the finger.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //处理拖拽的临界状态：如果拖拽后迅速松开手会被理解成点击事件
                isDrag = false;
                setPressed(true);
                //禁止父布局拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);

                lastX = rawX;
                lastY = rawY;
                downX = rawX;
                downY = rawY;

                //parent不等于null时，刚进入程序有可能为null
                if (getParent() != null) {
                    // The cast requires the parent to be a RelativeLayout. Its size is read again
                    // on every press, so the bounds follow any layout change.
                    parent = (RelativeLayout) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // The distance is measured from the press point, not the last event. A total move
                // of 18 right and 24 down gives exactly 30, which does not yet pass the threshold.
                // Once isDrag is set, it stays true until the next press.
                int distances = (int) Math.sqrt((rawX - downX)*(rawX - downX)+(rawY - downY)*(rawY - downY));
                LogUtil.d("MyDragView",distances+"----------");
                if(distances > 30&&!isDrag){
                    isDrag = true;
                }
                //getX()和getY()控件相对父控件的位置
                float left = getX() + dx;
                float top = getY() + dy;

                //处理横向边界越界问题
                if (left < 0) {
                    left = 0;
                } else if ((left + getWidth()) > parentWidth) {
                    left = parentWidth - getWidth();
                }
                //处理纵向边界越界问题
                if (top < 0) {
                    top = 0;
                } else if ((top + getHeight()) > parentHeight) {
                    top = parentHeight - getHeight();
                }

                setX(left);
                // Each delta is measured from the last handled event, so these must be updated
                // after every move.
                lastX = rawX;
                setY(top);
                lastY = rawY;

                break;
            case MotionEvent.ACTION_UP:
                if(isDrag){
                    //抬起时取消
                    setPressed(false);
                }
                break;
            default:
                break;
        }
        // After a drag the event is consumed without reaching super, so the release does not fire
        // a click. Otherwise the base view's handling decides.
        return isDrag||super.onTouchEvent(motionEvent);
    }
}
