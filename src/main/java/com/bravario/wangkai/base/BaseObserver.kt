/*
 * Adapts an RxJava Observer so that subclasses handle only successful values, through onSuccess,
 * which receives every onNext item.
 */
package com.bravario.wangkai.base

import android.accounts.NetworkErrorException
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class BaseObserver<T : Any> : Observer<T> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    /**
     * 如果链接失败，直接提示网络连接
     */
    override fun onError(e: Throwable) {
        // Connection, timeout and unknown-host failures show a network toast to the user. Any
        // other error is only logged under the NETWORK tag, and the subclass gets no callback.
        if (e is ConnectException || e is TimeoutException || e is NetworkErrorException
            || e is UnknownHostException || e is SocketTimeoutException
        ) {
            Toaster.show("网络连接异常，请检查网络状态")
        } else {
            Logger.t("NETWORK").e(e, "网络链接")
        }
    }

    abstract fun onSuccess(t: T)
}
