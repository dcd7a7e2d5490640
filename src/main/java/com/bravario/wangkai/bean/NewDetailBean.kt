/*
 * Describes one news article in full as Gson reads it: body in content, several title variants, a
 * picture path, update time and a share link.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class NewDetailBean(
    @SerializedName("bianji") var bianji: String,
    @SerializedName("completeTitle") var completeTitle: String,
    @SerializedName("content") var content: String,
    @SerializedName("endtitle") var endtitle: String,
    @SerializedName("id") var id: Int,
    @SerializedName("intro") var intro: String,
    @SerializedName("picUrl") var picUrl: String,
    @SerializedName("subTitle") var subTitle: String,
    @SerializedName("title") var title: String,
    @SerializedName("toptitle") var toptitle: String,
    @SerializedName("updateTime") var updateTime: String,
    @SerializedName("shareUrl") var shareUrl: String
)
