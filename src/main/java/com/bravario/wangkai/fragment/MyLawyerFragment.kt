/*
 * Shows a list of images for the stored area code, fetched again on every onResume so the list is
 * refreshed each time the fragment comes back into view.
 */
package com.bravario.wangkai.fragment

import com.zalravan.law.utils.SpUtil
import com.bravario.R
import com.bravario.databinding.FragmentMyLawyerBinding
import com.bravario.wangkai.adapter.MyLawyerAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseFragment
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.LawyerOpenBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyLawyerFragment :BaseFragment<FragmentMyLawyerBinding>(){

    /**
     * Returned from getHead so the base fragment is told this screen has no head.
     */
    private val head: Boolean = false

    private val adapter by lazy {
        MyLawyerAdapter(R.layout.adapter_my_lawyer)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_my_lawyer
    }

    override fun getHead(): Boolean {
        return head
    }

    override fun initView() {
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        getLawyerOpenType()
    }

    private fun getLawyerOpenType() {
        // When no AdCode is stored, the fixed code "000000" is sent instead of an empty string.
        ApiClient.api.getLawyerOpenType(SpUtil.getData("AdCode").ifEmpty { "000000" })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<LawyerOpenBean>>() {
                override fun onSuccess(t: BaseBean<LawyerOpenBean>) {
                    // When the response has no data, null is passed on, which the adapter's
                    // nullable setList accepts in place of the list.
                    adapter.setList(t.data?.imgList)
                }
            })

    }
}
