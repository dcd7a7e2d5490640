/*
 * Hosts a child fragment in flContainer chosen by the role of the user returned by SpUtil.getUser.
 * The lawyer login fragment is shown when that role equals GlobalConstant.LAWYER_ROLE_ID, and the
 * user login fragment otherwise. onViewCreated first places the user fragment, then every onResume
 * checks the role again and swaps if needed, so a role change shows up when the screen returns.
 * Tapping the head view opens MineActivity.
 */
package com.bravario.wangkai.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zalravan.law.app.lawyer.LawyerLoginFragment
import com.zalravan.law.app.lawyer.UserLoginFragment
import com.zalravan.law.app.mine.MineActivity
import com.zalravan.law.common.GlobalConstant
import com.zalravan.law.utils.SpUtil
import com.bravario.R
import com.bravario.databinding.FragmentLawyerBinding
import com.bravario.wangkai.base.BaseFragment

class LawyerMainTabFragment: BaseFragment<FragmentLawyerBinding>() {

    private val TAG = javaClass.simpleName

    /**
     * Created lazily once and reused, so every swap puts back the same instance.
     */
    private val mUserIdentityFragment: UserLoginFragment by lazy {
        UserLoginFragment()
    }

    private val mLawyerIdentityFragment: LawyerLoginFragment by lazy {
        LawyerLoginFragment()
    }

    private val titleText="律师"

    override fun getTitleText(): String {
        return titleText
    }

    /**
     * Base setup runs first, then a click listener is added that opens MineActivity.
     */
    override fun setUpHeadView(mianMy: LinearLayout) {
        super.setUpHeadView(mianMy)
        mianMy.setOnClickListener {
            startActivity(Intent(context,MineActivity::class.java))
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_lawyer;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replaceFragment(binding.flContainer.id, mUserIdentityFragment)
    }

    override fun onResume() {
        super.onResume()
        checkIdentity()
    }

    private fun checkIdentity() {
        val user = SpUtil.getUser()
        // When no user is stored, the null check sends the container to the user fragment.
        if (user != null && user.roleId == GlobalConstant.LAWYER_ROLE_ID)
            replaceFragment(binding.flContainer.id, mLawyerIdentityFragment)
        else
            replaceFragment(binding.flContainer.id, mUserIdentityFragment)
    }

    override fun initData() {

    }

    override fun initView() {
    }
}
