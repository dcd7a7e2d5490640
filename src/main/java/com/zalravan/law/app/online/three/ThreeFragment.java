/*
 * Shows one tab of online service classes as a four-column grid and routes a tapped class to
 * either a list screen or a detail web page. initData asks the presenter for this tab's classes by
 * titleId, and showView puts them in the adapter. A tap records clickEntity and requests that
 * class by its code, and turn2Next then builds its next screen from clickEntity. Because the
 * loading dialog is reached through a cast, the host must be an OnlineActivity.
 */
package com.zalravan.law.app.online.three;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.app.online.FunctionAdapter;
import com.zalravan.law.app.online.OnLineContract;
import com.zalravan.law.app.online.OnLineListActivity;
import com.zalravan.law.app.online.OnLinePresenter;
import com.zalravan.law.app.online.OnlineActivity;
import com.zalravan.law.app.online.OnlineListInfo;
import com.zalravan.law.app.online.TitleInfo;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.List;

public class ThreeFragment extends CommonFragment<OnLinePresenter> implements
    OnLineContract.View, OnItemClickListener {

  /**
   * Taken from the arguments bundle in initView, which must therefore be set when the fragment is
   * created.
   */
  private String titleId;

  @BindView(R.id.recycler_three)
  RecyclerView mRecycler;

  private FunctionAdapter mAdapter;
  private OnlineListInfo.OnLineClassEntity clickEntity;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_three;
  }

  @Override
  protected void initView(View view) {
    titleId = getArguments().getString("titleId");
    // Four columns, so nine classes fill rows of 4, 4 and 1.
    mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
    mAdapter = new FunctionAdapter(getContext(), null);
    mAdapter.setListener(this);
    mRecycler.setAdapter(mAdapter);

  }

  @Override
  protected void addListener() {

  }

  @Override
  protected void initData() {
    ((OnlineActivity) getActivity()).showLoadingdialog();
    // If there is no network, the loading dialog is dismissed and the error view replaces the
    // request.
    if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
      ((OnlineActivity) getActivity()).dismissLoadingDialog();
      showNetErr();
      return;
    }
    // The tab is loaded by titleId with a null class code; a tap sends the class code with a null
    // titleId.
    mPresenter.doGetOnlineList(getActivity(), titleId, SpUtil.getAdCode(), null);
  }

  @Override
  public void onItemClick(int position, View view) {
    // This check comes before clickEntity is read, so an offline tap leaves the previous
    // clickEntity in place.
    if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
      showShortToast(getString(R.string.net_work_err_top));
      return;
    }
    clickEntity = (OnlineListInfo.OnLineClassEntity) mAdapter.getData().get(position);
    mPresenter.doGetOnlineList(getActivity(), null, SpUtil.getAdCode(), clickEntity.getClassCode());
  }

  @Override
  public void showTitle(List<TitleInfo> result) {

  }


  @Override
  public void turn2Next(List<OnlineListInfo> result) {
    // If the response has any entries, they are handed to OnLineListActivity under the class name.
    // If it is empty and the class has a detail URL, the web page opens; if it is empty with no
    // detail URL, nothing happens.
    if (result.size() > 0) {
      OnLineListActivity.start(getActivity(), clickEntity.getClassName(), result);
    } else {
      if (!TextUtils.isEmpty(clickEntity.getDetailURL())) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", clickEntity.getClassName());
        intent.putExtra("secondUrl", clickEntity.getOnlineURL());
        intent.putExtra("secondBtn", getActivity().getString(R.string.online_processing));
        intent.putExtra("isShare", true);
        // The channel code is appended only to the loaded URL; the share link gets just the
        // text-size suffix.
        intent.putExtra("url", clickEntity.getDetailURL() + StringUtils.changeOnlineTextSize() + "&channelCode="+ GlobalConstant.CHANNEL_CODE);
        intent.putExtra("shareUrl", clickEntity.getDetailURL() + StringUtils.changeOnlineTextSize());
        getActivity().startActivity(intent);
      }
    }

  }

  @Override
  public void showView(List<OnlineListInfo> result) {
    // Only the classes of the first OnlineListInfo are displayed.
    mAdapter.updateRes(result.get(0).getOnLineClass());
  }
}
