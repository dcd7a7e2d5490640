package com.bravario.listener;

import android.view.View;

/**
 * Callback for a tapped list item, given its position and its view.
 */
public interface OnItemClickListener {

    /**
     * item点击事件
     *
     * @param position 位置
     * @param view,    视图
     */
    void onItemClick(int position, View view);
}
