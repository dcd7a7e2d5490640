/*
 * Shows a pager of online service sections whose tabs depend on the stored user's role. initView
 * picks three or four default titles and shows the stored area. initData checks the network and
 * asks the presenter for the title list. The presenter answers through showTitle, which renames
 * the tabs, builds the child pages via initFragment, wires the ViewPager adapter and the
 * MagicIndicator navigator, and restores the last page. areaCode and nowPosition persist across
 * reloads: page changes update nowPosition, an area change seen on becoming visible triggers a
 * reload, and returning from ChooseAreaActivity reloads too.
 */
package com.zalravan.law.app.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseView;
import com.zalravan.law.app.home.ChooseAreaActivity;
import com.zalravan.law.app.home.details.DetailFragmentAdapter;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.online.four.FourFragment;
import com.zalravan.law.app.online.one.OneFragment;
import com.zalravan.law.app.online.three.ThreeFragment;
import com.zalravan.law.app.online.two.TwoFragment;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Deprecated
public class OnlineFragment extends CommonFragment<OnLinePresenter> implements OnLineContract.View {
    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.loc)
    TextView loc;
    @BindView(R.id.content_ll)
    LinearLayout content_ll;
    /**
     * Built by Arrays.asList over CHANNELS, so it is a fixed-size view of that array. Titles
     * written into CHANNELS by showTitle appear here, and the navigator reads its size as the tab
     * count.
     */
    private List<String> mDataList;
    private User user;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Area code recorded on the last hide or unchanged show; onHiddenChanged compares the stored
     * code against it to decide whether to reload.
     */
    private String areaCode = "000000";
    /**
     * Index of the selected page. The page listener updates it, and showTitle reapplies it after
     * each reload so the user stays on the same tab.
     */
    private int nowPosition = 0;


    /**
     * Tab titles: three slots for a stored user whose role differs from USER_ROLE_ID, four
     * otherwise. showTitle later overwrites them with names from the server.
     */
    private String[] CHANNELS;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void initView(View view) {
        // The same role test appears in initFragment and refresh; all three must agree so the
        // number of titles matches the number of child pages.
        user = SpUtil.getUser();
        if (null != user && user.getRoleId() != GlobalConstant.USER_ROLE_ID){
            CHANNELS = new String[]{
                    "办事大厅",
                    "司法为民",
                    "便民服务"
            };
        }else {
            CHANNELS = new String[]{
                    "办事大厅",
                    "司法为民",
                    "便民服务",
                    "我要咨询"
            };
        }

        mDataList = Arrays.asList(CHANNELS);
        showLoc();
    }

    public void showLoc() {
        // Stored code "000000" gets a fixed label; any other code shows the stored District text.
        if (SpUtil.getAdCode().equals("000000")) {
            loc.setText("全国");
        } else {
            loc.setText(SpUtil.getData("District"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String adCode = SpUtil.getAdCode();
        // Reloads only when becoming visible with a code different from the saved one. A hide or
        // an unchanged show takes the else branch and records the current code. For example, if
        // "110000" was saved on hide and "310000" is found on the next show, initData runs.
        if (hidden == false && !areaCode.equals(adCode)) {
            initData();
        } else {
            areaCode = adCode;
        }
        showLoc();
    }

    @Override
    public void initData() {
        showLoc();
        dismissErr();
        // Without a connection, the method shows the network error, closes the dialog it just
        // opened and returns before the presenter is called. Otherwise the presenter answers
        // through showTitle.
        showLoadingdialog();
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            dismissLoadingDialog();
            return;
        }
        mPresenter.doGetOnlineTitleList(getActivity());
        Log.e("111", "initData: " + nowPosition);
    }


    @Override
    protected void addListener() {
        RxView.clicks(loc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), 0);
                    }
                });

        // Besides keeping the indicator in step with swipes, this listener records nowPosition so
        // showTitle can restore the page after a reload.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
                nowPosition = position;
                Log.e("111", "nowPosition: " + nowPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * Precondition: data needs at least three entries, since indexes 0 to 2 are read
     * unconditionally. Clearing first keeps repeated loads from stacking extra pages.
     */
    public void initFragment(List<TitleInfo> data) {
        fragments.clear();
        OneFragment oneFragment = new OneFragment();
        TwoFragment twoFragment = new TwoFragment();
        ThreeFragment threeFragment = new ThreeFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("titleId", data.get(0).getTitleId());
        oneFragment.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("titleId", data.get(1).getTitleId());
        twoFragment.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("titleId", data.get(2).getTitleId());
        threeFragment.setArguments(bundle3);
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);
        // Empty branch: a role other than USER_ROLE_ID gets only three pages, matching the three
        // titles chosen in initView.
        if (null != user && user.getRoleId() != GlobalConstant.USER_ROLE_ID){
        }else {
            FourFragment fouFragment = new FourFragment();
            Bundle bundle4 = new Bundle();
            // CHANNELS[3] holds whatever showTitle wrote there, so a fourth server title name
            // replaces the fourth default title.
            bundle4.putString("titleId",CHANNELS[3]);
            fouFragment.setArguments(bundle4);
            fragments.add(fouFragment);
        }

    }

    @Override
    public void showTitle(List<TitleInfo> data) {
        content_ll.setVisibility(View.VISIBLE);
        ((BaseView) getActivity()).dismissLoadingDialog();
        // Each server name replaces CHANNELS[i] and, through mDataList, the tab label. data may
        // hold no more entries than CHANNELS has slots.
        for (int i = 0; i < data.size(); i++) {
            CHANNELS[i] = data.get(i).getTitleName();
        }

        initFragment(data);
        // The adapter takes the fragments and CHANNELS prepared just above, so initFragment must
        // run before this line.
        mViewpager.setAdapter(new DetailFragmentAdapter(getFragmentManager(), fragments, CHANNELS));


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles over the bar's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(R.color.black);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F73801));
                // Clicking a title selects the matching page, which fires onPageSelected and
                // updates nowPosition.
                simplePagerTitleView.setOnClickListener(v -> mViewpager.setCurrentItem(index));
                simplePagerTitleView.setTextSize(Float.parseFloat(getResources().getString(R.string.title_size)));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1));
                linePagerIndicator.setMode(2);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineHeight(3);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_F73801));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewpager);
        // Returns to the page that was selected before this reload.
        mViewpager.setCurrentItem(nowPosition);

    }

    @Override
    public void showView(List<OnlineListInfo> data) {

    }

    @Override
    public void turn2Next(List<OnlineListInfo> Data) {
    }

    /**
     * Resets CHANNELS to the defaults for the current stored user, undoing names written by an
     * earlier showTitle and following a login change. It then asks the presenter for titles.
     * Unlike initData, it shows no loading dialog and does no network check.
     */
    public void refresh() {
        user = SpUtil.getUser();
        if (null != user && user.getRoleId() != GlobalConstant.USER_ROLE_ID){
            CHANNELS = new String[]{
                    "办事大厅",
                    "司法为民",
                    "便民服务"
            };
        }else {
            CHANNELS = new String[]{
                    "办事大厅",
                    "司法为民",
                    "便民服务",
                    "我要咨询"
            };
        }
        mDataList = Arrays.asList(CHANNELS);
        mPresenter.doGetOnlineTitleList(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any return from a started activity
        // updates the label and reloads. A blank District shows the loc_err text.
        super.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(SpUtil.getData("District"))) {
            loc.setText(SpUtil.getData("District"));
        } else {
            loc.setText(getString(R.string.loc_err));
        }
        initData();
    }

}
