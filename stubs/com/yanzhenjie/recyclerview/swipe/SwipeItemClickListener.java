/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), see SwipeMenuRecyclerView:
 * told which item was tapped.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
