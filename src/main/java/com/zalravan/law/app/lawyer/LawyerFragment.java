/*
 * Holds one of two child screens in frame_container, chosen by the role of the user saved in
 * preferences: the lawyer screen for LAWYER_ROLE_ID, and the user screen for any other role or no
 * user. Each child is added once under its tag and is later found by that tag, then shown or
 * hidden. The activity's fragment manager is captured in initView, so initView must run before
 * addContent or the hide branch of onHiddenChanged.
 */
package com.zalravan.law.app.lawyer;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravan.law.R;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;

public class LawyerFragment extends BaseFragment {
    public static final String TAG_LAWYER = "llawyer";
    public static final String TAG_USER = "luser";

    private FragmentManager fm;
    private FragmentTransaction ft;
    private Fragment LawyerLoginFragment;
    private Fragment UserLoginFragment;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawyer;
    }
    @Override
    protected void initView(View view) {
        user = SpUtil.getUser();
        // Children are added to the activity's manager, so TAG_LAWYER and TAG_USER are looked up
        // across the whole activity, not just inside this fragment.
        fm = getActivity().getSupportFragmentManager();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Only a visible holder rebuilds its content on resume. While it is hidden,
        // onHiddenChanged does this when it is shown again.
        if (isVisible()) {
            addContent();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            addContent();
        } else {
            // When this holder is hidden, each tagged child that exists is hidden in one
            // transaction.
            ft = fm.beginTransaction();
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            if (UserLoginFragment != null) {
                ft.hide(UserLoginFragment);
            }
            if (LawyerLoginFragment != null) {
                ft.hide(LawyerLoginFragment);
            }
            ft.commit();
        }
    }

    public void addContent() {
        ft = fm.beginTransaction();
        user = SpUtil.getUser();
        // The role is read again on every call, so a login or logout between visits switches the
        // screen. For example, a stored user with LAWYER_ROLE_ID gets the lawyer screen, and a
        // null user gets the user screen.
        boolean isLawer = user != null && user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID;
        if (isLawer) {
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            if (UserLoginFragment != null) {
                ft.hide(UserLoginFragment);
            }
            // The first visit creates and adds the child. Later visits only show the existing
            // instance, which keeps its state.
            if (LawyerLoginFragment == null) {
                LawyerLoginFragment = new LawyerLoginFragment();
                ft.add(R.id.frame_container, LawyerLoginFragment, TAG_LAWYER);
            } else {
                ft.show(LawyerLoginFragment);
            }
        } else {
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            if (LawyerLoginFragment != null) {
                ft.hide(LawyerLoginFragment);
            }
            if (UserLoginFragment == null) {
                UserLoginFragment = new UserLoginFragment();
                ft.add(R.id.frame_container, UserLoginFragment, TAG_USER);
            } else {
                ft.show(UserLoginFragment);
            }
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }
    /**
     * The cast requires the host activity to be MainActivity and throws otherwise.
     */
    @Override
    public void showLoadingdialog() {
        ((MainActivity) getActivity()).showLoadingdialog();
        super.showLoadingdialog();

    }

    @Override
    public void dismissLoadingDialog() {
        ((MainActivity) getActivity()).dismissLoadingDialog();
        super.dismissLoadingDialog();

    }

    public void refrehView() {

    }
}
