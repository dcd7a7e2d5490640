/*
 * Screen that loads a service list once in initData with ApiFactory.doGetServerList(1) and shows
 * it in an inline BaseQuickAdapter. Each row's click builds a DrawnUpDocActivity intent. It
 * carries the service's name, id, title, icon, parsed price, unit and hint, plus the stored area
 * code, so the next screen gets everything from extras. There is no refresh or paging, and
 * addListener is empty.
 */
package com.zalravan.law.app.lawyer.entrustment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.lawyer.details.server.DrawnUpDocActivity;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import butterknife.BindView;

/**
 * 发布委托：可委托的服务；点一项进入抢单下单页（DrawnUpDocActivity 的 type 2），律师竞标
 */
public class EntrustmentListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Built as a field initializer, before the activity has a layout; it only binds to views once
     * initView sets it on mRecycler.
     */
    private final BaseQuickAdapter<ServiceInfo.DataBean, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<ServiceInfo.DataBean, BaseViewHolder>(R.layout.item_service) {
                @Override
                protected void convert(BaseViewHolder holder, ServiceInfo.DataBean item) {
                    ImageUtil.getImage(getContext(), item.getServiceIcon(), holder.getView(R.id.icon));
                    holder.setText(R.id.name, item.getServiceName())
                            .setText(R.id.content, item.getServiceTitle())
                            .setText(R.id.price, getString(R.string.suggest_price, item.getHint()));
                    holder.itemView.setOnClickListener(v -> startActivity(new Intent(getContext(), DrawnUpDocActivity.class)
                            .putExtra("title", item.getServiceName())
                            .putExtra("type", 2)
                            .putExtra("serveId", String.valueOf(item.getServerId()))
                            .putExtra("serviceTitle", item.getServiceTitle())
                            .putExtra("serIcon", item.getServiceIcon())
                            .putExtra("strPrice", Double.parseDouble(item.getPrice()))
                            .putExtra("strUnit", item.getPriceUnit())
                            .putExtra("suggest_price", item.getHint())
                            .putExtra("areaCode", SpUtil.getAdCode())));
                }
            };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_entrustment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.entrust), false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        ApiFactory.doGetServerList(1).subscribe(bean -> {
            dismissLoadingDialog();
            // The fetched list replaces whatever was shown. The response code is not checked, so
            // only a thrown error triggers showNetErr.
            mAdapter.setList(bean.getData());
        }, e -> {
            dismissLoadingDialog();
            showNetErr();
        });
    }

    @Override
    protected void addListener() {
    }
}
