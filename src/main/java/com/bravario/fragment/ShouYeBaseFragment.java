package com.bravario.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravario.activity.MainActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 首页各标签页的基类：状态栏占位，回到页面时刷新积分
 */
public abstract class ShouYeBaseFragment extends Fragment {

    /**
     * 状态栏透明时，用占位视图让出状态栏的高度
     */
    protected void setViewHold(View viewHold) {
        ViewGroup.LayoutParams lp = viewHold.getLayoutParams();
        lp.height = QMUIStatusBarHelper.getStatusbarHeight(getActivity());
        viewHold.setLayoutParams(lp);
    }

    /**
     * 用户信息（积分）更新后刷新显示
     */
    public abstract void setTime();

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getUserPoint(this::setTime);
        }
    }
}
