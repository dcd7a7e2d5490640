/*
 * Adds bottom spacing, 10dp converted to pixels, under every item of a list of count items except
 * the last.
 */
package com.zalravan.law.app.home.subject.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.utils.DPUtil;

/**
 * 图文栏目的行间距：除最后一行外，每行下方留出间隔
 */
public class ImgTxtItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Expected number of items, given by the caller. Only the item at position count - 1 is left
     * without bottom space.
     */
    private final int count;
    private final int space;

    public ImgTxtItemDecoration(int count, Context context) {
        this.count = count;
        this.space = DPUtil.dpToPx(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For example, with count 3, positions 0 and 1 get the space and position 2 gets none. A
        // view with no adapter position reports -1, which is below count - 1, so it also gets the
        // space.
        if (parent.getChildAdapterPosition(view) < count - 1) {
            outRect.bottom = space;
        }
    }
}
