/*
 * Holds the two Retrofit services as lazy singletons, each created once under a lock from its own
 * RetrofitHelper client on first access.
 */
package com.bravario.wangkai.api

import com.bravario.wangkai.request.RetrofitHelper
import kotlin.LazyThreadSafetyMode

object ApiClient {
    @JvmStatic
    val api: Api by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        val retrofitClient = RetrofitHelper.getRetrofitClient()
        retrofitClient.create(Api::class.java)
    }

    /**
     * 后台的服务
     */
    @JvmStatic
    val backendApi: BackendApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        val retrofitClient = RetrofitHelper.getRetrofitClientBackend()
        retrofitClient.create(BackendApi::class.java)
    }
}
