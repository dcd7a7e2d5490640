/*
 * Declares the calls served by the backend Retrofit client: the server's current time as a bare
 * String, and one user's point list inside BaseBean.
 */
package com.bravario.wangkai.api

import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.UserPointBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 这个文件用于后台的一些服务
 */
interface BackendApi {
    @GET("/appbss/service/getSystemTime")
    fun getSystemTime(): Observable<String>


    // 获取用户积分信息
    @GET("/appbss/service/appPointService!getUserPointList.do")
    fun getUserPointList(@Query("userAccount") userAccount: String):Observable<BaseBean<UserPointBean>>

}
