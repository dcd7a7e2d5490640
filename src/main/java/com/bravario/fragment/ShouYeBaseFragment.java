/*
 * Gives home tab fragments a status-bar spacer sizer and a required setTime refresh hook.
 */
package com.bravario.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 首页各标签页的基类：状态栏占位，积分显示
 */
public abstract class ShouYeBaseFragment extends Fragment {

    /**
     * 状态栏透明时，用占位视图让出状态栏的高度
     */
    protected void setViewHold(View viewHold) {
        // The spacer must already have layout params, so it must be inflated within a parent; its
        // height becomes the status bar height in pixels.
        ViewGroup.LayoutParams lp = viewHold.getLayoutParams();
        lp.height = QMUIStatusBarHelper.getStatusbarHeight(getActivity());
        viewHold.setLayoutParams(lp);
    }

    /**
     * 用户信息（积分）更新后刷新显示
     */
    public abstract void setTime();
}
