/*
 * Routes a wrapped server reply to subclass callbacks. Code 200 passes data to onNextSuccess. Any
 * other code shows msg as a toast and then calls onNextError. Code 411 first logs out and opens
 * MainActivity.
 */
package com.bravario.wangkai.base

import android.app.Activity
import android.content.Intent

import com.bravario.activity.MainActivity
import com.bravario.common.MyApplication
import com.bravario.wangkai.bean.BaseBean
import com.hjq.toast.Toaster

abstract class SubObserver<T : Any>(
    private var activity: Activity? = null,
) : BaseObserver<BaseBean<T>>() {


    override fun onSuccess(baseBean: BaseBean<T>) {
        if (baseBean.code == 200) {
            onNextSuccess(baseBean.data)
        } else {
            Toaster.show(baseBean.msg)
            if (baseBean.code == 411) {
                logInAgain()
            }

            onNextError()
        }
    }


    abstract fun onNextSuccess(data: T)

    open fun onNextError() {

    }


    private fun logInAgain() {
        MyApplication.Logout()
        val intent = Intent()
        // With a null activity the intent gets no target, and nothing is started or finished.
        if (activity != null) {
            intent.setClass(activity!!, MainActivity::class.java)
        }
        activity?.startActivity(intent)
        activity?.finish()

    }


    /**
     * Thrown failures also reach onNextError, after super.onError runs.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        onNextError()
    }

}
