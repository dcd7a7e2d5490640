/*
 * Stand-in for TagFlowLayout (com.zhy.view.flowlayout), which no registry serves here:
 * a FlowLayout that shows one view per tag of its adapter.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.datas.size(); i++) {
            // Adds each view bare, with no tag clicks or selection, unlike the library.
            addView(adapter.getView(this, i, adapter.datas.get(i)));
        }
    }
}
