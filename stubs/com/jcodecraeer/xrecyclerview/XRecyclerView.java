/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves here.
 * A RecyclerView whose adapter gets a refresh header (position 0) and a load-more footer; scrolling
 * to the end asks the listener for more. Pull-to-refresh gestures are not rebuilt.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1001, TYPE_FOOTER = -1002;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true, loadingMore, noMore;
    private final View header;
    private final TextView footer;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new View(context);
        // The header is a blank one-pixel row, so no pull gesture ever calls onRefresh, unlike
        // XRecyclerView, whose header shows pull-to-refresh progress and calls onRefresh.
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        footer = new TextView(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        LayoutManager lm = getLayoutManager();
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || noMore
                || !(lm instanceof LinearLayoutManager) || getAdapter() == null
                || ((LinearLayoutManager) lm).findLastVisibleItemPosition() < getAdapter().getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        loadingListener.onLoadMore();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * The style is ignored in this stub; the footer is always a plain line of text.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        loadingMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    public void noMoreLoading() {
        loadingMore = false;
        noMore = true;
        footer.setText("没有更多了");
        footer.setVisibility(VISIBLE);
    }

    /** A list without load-more: no footer. */
    public void hideFootViewLoadingMore() {
        loadingMoreEnabled = false;
        footer.setVisibility(GONE);
    }

    public void reset() {
        loadingMore = false;
        noMore = false;
        footer.setVisibility(GONE);
    }

    /**
     * The app's adapter with the header at position 0 and the footer after the last item.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? header : footer;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
