/*
 * Shows one level of service classes in a four-column grid, taking that level as JSON in the
 * starting Intent. A tap asks the presenter for the next level of that class. turn2Next then
 * either starts another instance of this page with the returned level or opens the class's detail
 * page in WebViewActivity, so each level deeper adds one page to the back stack.
 */
package com.zalravan.law.app.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalravan.law.R;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.base.CommonActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.callback.OnItemClickListener;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

import butterknife.BindView;

/**
 * 在线服务分类的下一级：点一项再取它的下一级，没有下一级时打开它的办事页
 */
public class OnLineListActivity extends CommonActivity<OnLinePresenter> implements OnLineContract.View, OnItemClickListener {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private FunctionAdapter mAdapter;
    /**
     * The class tapped last; turn2Next reads its name and links, so it must be set before the
     * request that ends there.
     */
    private OnlineListInfo.OnLineClassEntity clickEntity;

    /**
     * The list is passed as a Gson JSON string and parsed back in initData, so OnlineListInfo must
     * stay Gson-serialisable.
     */
    public static void start(Activity activity, String title, List<OnlineListInfo> data) {
        activity.startActivity(new Intent(activity, OnLineListActivity.class)
                .putExtra("title", title)
                .putExtra("data", new Gson().toJson(data)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("title"), false, null);
        mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new FunctionAdapter(this, null);
        mAdapter.setListener(this);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        List<OnlineListInfo> data = new Gson().fromJson(getIntent().getStringExtra("data"),
                new TypeToken<List<OnlineListInfo>>() { }.getType());
        // Only the first element's classes are shown, so the list given to start must not be
        // empty.
        showView(data);
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onItemClick(int position, View view) {
        clickEntity = mAdapter.getData().get(position);
        showLoadingdialog();
        // Passing this as context lets the presenter remove the loading overlay when the answer
        // arrives, and the class code routes a successful answer to turn2Next.
        mPresenter.doGetOnlineList(this, null, SpUtil.getAdCode(), clickEntity.getClassCode());
    }

    @Override
    public void showTitle(List<TitleInfo> data) {
    }

    @Override
    public void showView(List<OnlineListInfo> data) {
        mAdapter.updateRes(data.get(0).getOnLineClass());
    }

    @Override
    public void turn2Next(List<OnlineListInfo> data) {
        // An empty answer for a class with no detail URL does nothing beyond closing the loading
        // overlay.
        if (data.size() > 0) {
            start(this, clickEntity.getClassName(), data);
        } else if (!TextUtils.isEmpty(clickEntity.getDetailURL())) {
            // The page URL carries the text-size part and the channel code, while the share URL
            // carries only the text-size part.
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("title", clickEntity.getClassName())
                    .putExtra("secondUrl", clickEntity.getOnlineURL())
                    .putExtra("isShare", true)
                    .putExtra("secondBtn", getString(R.string.online_processing))
                    .putExtra("url", clickEntity.getDetailURL() + StringUtils.changeOnlineTextSize() + "&channelCode=" + GlobalConstant.CHANNEL_CODE)
                    .putExtra("shareUrl", clickEntity.getDetailURL() + StringUtils.changeOnlineTextSize()));
        }
    }
}
