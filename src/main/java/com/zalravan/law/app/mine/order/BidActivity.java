/*
 * Shows everyone who bid on an order and, while no winner is set, lets the user pick one to return
 * to the caller. In choosing mode a bid passed in as "bidded" is preselected. Otherwise the list
 * is read-only, and the first entry is marked as winner unless "unbid" is set. BidAdapter keeps
 * the selection, and both the click listener and the OK button go through it.
 */
package com.zalravan.law.app.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.order.bean.BidInfo;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 订单的全部投标。尚未定标（extra not，默认 true）时可选一位律师，确定后以结果码 2 带回全部投标（data）与所选位置（position）；
 * 已定标时第一位为中标律师（extra unbid 为 true 时没有中标）
 */
public class BidActivity extends BaseActivity {
    @BindView(R.id.biddinglist)
    ListView biddinglist;
    @BindView(R.id.okbtn)
    TextView okbtn;

    /**
     * Keeps the selected row; this screen asks it which bid was chosen.
     */
    private BidAdapter adapter;
    /**
     * Replaced by the server list once it arrives; used at the end to find the chosen bid's
     * position.
     */
    private List<BidInfo.DataBean> data = new ArrayList<>();
    /**
     * True while a lawyer may still be picked; fixed from the Intent before listeners are added.
     */
    private boolean choose;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bid;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.bid_list), false, null);
        choose = getIntent().getBooleanExtra("not", true);
        okbtn.setVisibility(choose ? View.VISIBLE : View.GONE);
        // Starts empty; rows arrive later through updateRes.
        adapter = new BidAdapter(this, null);
        biddinglist.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ApiFactory.doGetTenderList(getIntent().getStringExtra("orderNo")).subscribe(bean -> {
            data = bean.getData();
            BidInfo.DataBean bidded = (BidInfo.DataBean) getIntent().getSerializableExtra("bidded");
            // In read-only mode the first bid is marked with the winner flag, which also stops
            // getSelectBid from returning it.
            if (!choose && !getIntent().getBooleanExtra("unbid", false)) {
                adapter.setSelectedPosition(0, true);
            }
            // Only in choosing mode, and only when a previous pick was passed in: the row with the
            // same userAccount is preselected. If several rows match, the last one is kept.
            for (int i = 0; choose && bidded != null && i < data.size(); i++) {
                if (data.get(i).getUserAccount().equals(bidded.getUserAccount())) {
                    adapter.setSelectedPosition(i, false);
                }
            }
            // Selection is set before this call, so the one refresh from updateRes already shows
            // the marks.
            adapter.updateRes(data);
        }, e -> showNetErr());
    }

    @Override
    protected void addListener() {
        // In read-only mode no click or OK handler is added, so the list cannot be changed.
        if (!choose) {
            return;
        }
        biddinglist.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position, false);
            // setSelectedPosition does not refresh the list, so the new mark is drawn by this
            // call.
            adapter.notifyDataSetChanged();
        });
        okbtn.setOnClickListener(v -> {
            BidInfo.DataBean bid = adapter.getSelectBid();
            if (bid == null) {
                showShortToast(getString(R.string.please_choose_lawyer));
                return;
            }
            // Result code 2 with the chosen bid's index in the full list and the whole list. For
            // example, picking the third bid returns position 2. The list is copied into an
            // ArrayList so it can be put in as a Serializable extra.
            setResult(2, new Intent().putExtra("position", data.indexOf(bid)).putExtra("data", new ArrayList<>(data)));
            finish();
        });
    }
}
