package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

/**
 * 搜索热词
 */
data class HotTitleBean(
    @SerializedName("id") var id: Int,

    @SerializedName("title") var title: String
)
