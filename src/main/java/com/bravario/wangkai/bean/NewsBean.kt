/*
 * Describes one entry in a news list as Gson reads it, with a cover image and its position but no
 * body text.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

/**
 * The annotations pin each JSON key to its property; id and imagePosition are read as integers.
 */
data class NewsBean(
    @SerializedName("bianji") var bianji: String,
    @SerializedName("completeTitle") var completeTitle: String,
    @SerializedName("coverImage") var coverImage: String,
    @SerializedName("id") var id: Int,
    @SerializedName("imagePosition") var imagePosition: Int,
    @SerializedName("subTitle") var subTitle: String,
    @SerializedName("title") var title: String,
    @SerializedName("updateTime") var updateTime: String
)
