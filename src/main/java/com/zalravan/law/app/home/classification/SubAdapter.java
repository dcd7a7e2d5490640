/*
 * Reuses MyAdapter unchanged for the second-level list, so rows, null handling and the single
 * selected row behave the same on both sides.
 */
package com.zalravan.law.app.home.classification;

import android.content.Context;

import com.zalravan.law.app.home.model.ClassInfo;

import java.util.List;

/**
 * 分类页右侧的二级分类，与左侧一样选中的一行高亮
 */
public class SubAdapter extends MyAdapter {

    public SubAdapter(Context context, List<ClassInfo> list) {
        super(context, list);
    }
}
