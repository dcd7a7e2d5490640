/*
 * Spaces a two-column grid of count items. It splits a 10dp gap between the columns and adds
 * bottom space under every item except those at the last two positions.
 */
package com.zalravan.law.app.home.subject.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.utils.DPUtil;

/**
 * 视频栏目两列网格的间距：两列之间与上下两行之间留出间隔
 */
public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int count;
    private final int space;

    public VideoItemDecoration(int count, Context context) {
        this.count = count;
        this.space = DPUtil.dpToPx(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Even positions are in the left column and get half the space on their right. Odd
        // positions get half on their left. For example, with a space of 30px, two neighbouring
        // items are 15 + 15 = 30px apart.
        outRect.right = position % 2 == 0 ? space / 2 : 0;
        outRect.left = position % 2 == 1 ? space / 2 : 0;
        // For example, with count 6, positions 0 to 3 get bottom space and positions 4 and 5, the
        // last row, get none.
        if (position < count - 2) {
            outRect.bottom = space;
        }
    }
}
