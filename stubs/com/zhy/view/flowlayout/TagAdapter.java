/*
 * Stand-in for TagAdapter (com.zhy.view.flowlayout), which no registry serves here:
 * the tags and the view that shows each.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    /**
     * There is no notifyDataChanged here, unlike the library's adapter.
     */
    final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
