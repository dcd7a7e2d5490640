/*
 * Sets up swipe-to-delete on a list of notes with a vertical linear layout. A row swiped to the
 * left is first put back in place. Then a confirm dialog opens, and only its delete button passes
 * the row's position to DeleteItemListener. Removing the row from the data and the list is left to
 * that listener.
 */
package com.zalravan.law.app.mine.node;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.app.mine.node.listener.DeleteItemListener;
import com.zalravan.law.utils.dialog.DialogUtils;

/**
 * 笔记列表的滑动删除：把一行向左滑出，确认后交给 DeleteItemListener；取消则复原这一行
 */
public class DragRecyclerUtil {
    /**
     * Used both as the layout manager's context and as the host of the confirm dialog, so it must
     * still be alive when a swipe happens.
     */
    private final Activity activity;

    public DragRecyclerUtil(Activity activity) {
        this.activity = activity;
    }

    public void setRecyclerviewAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, DeleteItemListener listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // No drag directions (0) and only left swipes, so rows can neither be reordered nor swiped
        // to the right.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                // Refuses every move; with no drag directions set, this is never reached by a drag
                // anyway.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // Read before the dialog opens, so the listener receives the position the row had
                // when it was swiped.
                int position = holder.getAdapterPosition();
                // Redraws the swiped row in place. Without this it stays off-screen whatever the
                // user chooses in the dialog.
                adapter.notifyItemChanged(position);
                // The last argument, null, is passed for the cancel side, so cancelling only
                // closes the dialog and the row stays as redrawn above.
                DialogUtils.doubleBtnConfirm(activity, "确定删除这条笔记吗？", "删除", "取消", true,
                        () -> listener.deleteItemClick(position), null);
            }
        }).attachToRecyclerView(recyclerView);
    }
}
