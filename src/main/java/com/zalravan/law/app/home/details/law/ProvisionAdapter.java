/*
 * Has the same rows, updates and click handling as CaseAdapter, with no overrides, so any change
 * to CaseAdapter also changes this list.
 */
package com.zalravan.law.app.home.details.law;

import android.content.Context;

import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.app.home.details.cases.CaseAdapter;

import java.util.List;

/**
 * 相关法律：每行一部法律的名称，点击打开法律详情（与相关案例同样的行）
 */
public class ProvisionAdapter extends CaseAdapter {

    public ProvisionAdapter(Context context, List<ContentDetailInfo.DataBean> data) {
        super(context, data);
    }
}
