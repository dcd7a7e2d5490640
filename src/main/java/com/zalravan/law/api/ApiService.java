package com.zalravan.law.api;

import com.zalravan.law.model.AreaInfo;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 法律服务模块的接口
 */
public interface ApiService {
    /**
     * 获取地区的列表信息
     */
    @GET("bss/service/areaService!doGetAreaList.do")
    Flowable<AreaInfo> doGetAreaList(@Query("parentCode") String parentCode, @Query("channelCode") String channelCode);
}
