/*
 * Stand-in for the pull-to-refresh layout in.srain.cube.views.ptr (see PtrFrameLayout): the
 * handler told of a refresh or load-more; by default the content may be refreshed when it cannot
 * scroll up, and loaded further when it cannot scroll down.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
