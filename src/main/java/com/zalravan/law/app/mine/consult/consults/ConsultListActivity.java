/*
 * Hosts three tabbed list fragments in a ViewPager, with the set chosen by the stored user's role.
 * Lawyers get the reply, conversation and services lists. Other users get the consult,
 * conversation and voice-call lists, and their consultation replies are marked read on the server.
 * initView fills the fragments list, and initData repeats the role check for the titles, installs
 * the pager adapter, binds a MagicIndicator tab bar to the pager and selects the starting tab. The
 * child list fragments cast their context to this activity to show its loading dialog.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.DetailFragmentAdapter;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.rongcloud.ConversionListFragment;
import com.zalravan.law.rongcloud.legalaidservices.ServicesListFragment;
import com.zalravan.law.rongcloud.voipcall.VoipListFragment;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ConsultListActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;

    /**
     * Tab titles read by the navigator adapter. Their order matches the fragments list.
     */
    private List<String> mDataList;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] arrTabTitles;
    /**
     * When true, the second tab (the conversation list) is opened, and the "index" extra is
     * ignored.
     */
    private boolean isFromWait;
    private int mIndex;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consult;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        User user = SpUtil.getUser();
        isFromWait = getIntent().getBooleanExtra("isFromWait", false);
        mIndex = getIntent().getIntExtra("index",0);
        ConversionListFragment conversionListFragment = new ConversionListFragment();
        // The order of the adds fixes the tab positions: 0 is the role's own list, 1 is the
        // conversation list and 2 is the role's third list.
        if (user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID){//律师端
            ActionBarHelper.setupBar(this, getString(R.string.mine_reply), false, null);
            ReplyFragment  replyFragment = new ReplyFragment();
            fragments.add(replyFragment);
            fragments.add(conversionListFragment);
            ServicesListFragment servicesListFragment = new ServicesListFragment();
            fragments.add(servicesListFragment);
        }else {//用户端
            ActionBarHelper.setupBar(this, getString(R.string.mine_ask), false, null);
            ConsultFragment  consultFragment = new ConsultFragment();
            fragments.add(consultFragment);
            fragments.add(conversionListFragment);
            VoipListFragment voipListFragment = new VoipListFragment();
            fragments.add(voipListFragment);
            // Only the user branch clears unread replies. The lawyer branch sends nothing.
            cleanUnread(user);
        }

    }

    /**
     * 清除咨询回复中的以读状态
     */
    private void cleanUnread(User user) {
        // The server result is only logged and failures are only logged, so the screen opens the
        // same way whatever happens.
        ApiFactory.updateSReplyStatus(user.getUserAccount(), user.getSid())
                .subscribe(baseBean -> {
                            Log.e("LawCanon", "cleanConsultUnread >>>> code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                        },
                        throwable -> Log.e("LawCanon", "clean consult unread failed"));
    }

    @Override
    protected void initData() {
        // Repeats the role check from initView so the titles line up with the fragments. Only the
        // third title differs between the two roles.
        if (SpUtil.getUser().getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
            arrTabTitles = new String[]{getString(R.string.tab_name_1), getString(R.string.tab_name_2), getString(R.string.tab_name_3)};
        } else {
            arrTabTitles = new String[]{getString(R.string.tab_name_1), getString(R.string.tab_name_2), getString(R.string.tab_name_4)};
        }
        mDataList = Arrays.asList(arrTabTitles);
        mViewpager.setAdapter(new DetailFragmentAdapter(getSupportFragmentManager(), fragments, arrTabTitles));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles evenly across the bar instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(R.color.black);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F73801));
                simplePagerTitleView.setText(mDataList.get(index));
                // A tap on a title moves the pager. ViewPagerHelper.bind below keeps the indicator
                // in step when the user swipes.
                simplePagerTitleView.setOnClickListener(v -> mViewpager.setCurrentItem(index));
                simplePagerTitleView.setTextSize(16);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setLineHeight(3);
                indicator.setColors(getResources().getColor(R.color.color_F73801));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewpager);

        // Both the pager and the navigator are set so the tab highlight is correct from the start.
        // For example, "index" = 2 opens the third tab unless isFromWait is true, and the default
        // 0 opens the first.
        if (isFromWait) {
            mViewpager.setCurrentItem(1);
            commonNavigator.onPageSelected(1);
        } else {
            mViewpager.setCurrentItem(mIndex);
            commonNavigator.onPageSelected(mIndex);
        }

    }

    @Override
    protected void addListener() {

    }

}
