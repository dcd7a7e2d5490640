/*
 * Stand-in for the pull-to-refresh layout in.srain.cube.views.ptr: the served ultra-ptr lacks the
 * load-more API the app calls. A frame around one content view: pulling the content down past a
 * threshold while it cannot scroll up starts a refresh, pulling it up while it cannot scroll down
 * starts a load-more (until loadAll), as the mode allows; the handler is told, and
 * refreshComplete ends either (isRefreshing until then).
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    public enum Mode { NONE, BOTH }

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Pulls are measured against a fixed 60 dp reached by half the finger's travel, unlike
     * ultra-ptr, which measures against its header's height. At density 2 the threshold is 120 px,
     * so a 240 px drag starts a refresh.
     */
    private final float threshold = 60 * getResources().getDisplayMetrics().density;
    private PtrDefaultHandler2 handler;
    private Mode mode = Mode.BOTH;
    private boolean busy;
    private boolean loadedAll;
    private float downY;
    private int pulling;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        this.handler = handler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void autoRefresh() {
        if (handler != null && !busy) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        busy = false;
    }

    public boolean isRefreshing() {
        return busy;
    }

    public void loadAll() {
        loadedAll = true;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void startRefresh() {
        busy = true;
        loadedAll = false;
        handler.onRefreshBegin(this);
    }

    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            float dy = ev.getY() - downY;
            if (!isEnabled() || busy || handler == null || mode == Mode.NONE || content() == null || Math.abs(dy) < touchSlop) {
                return false;
            }
            if (dy > 0 && handler.checkCanDoRefresh(this, content(), null)) {
                pulling = 1;
            } else if (dy < 0 && !loadedAll && handler.checkCanDoLoadMore(this, content(), null)) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content().setTranslationY(pulling > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The content snaps straight back with no animation, and nothing stays in view while
            // busy, unlike ultra-ptr, which holds its header out until refreshComplete.
            content().setTranslationY(0);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= threshold) {
                if (pulling > 0) {
                    startRefresh();
                } else {
                    busy = true;
                    handler.onLoadMoreBegin(this);
                }
            }
            pulling = 0;
        }
        return true;
    }
}
