/*
 * Gson model of one category entry. Every field, even flags such as isReqLogin and status, is a
 * String, and each JSON key matches its property name.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class CateBean(
    @SerializedName("cateCode") var cateCode: String,
    @SerializedName("cateName") var cateName: String,
    @SerializedName("imgPath") var imgPath: String,
    @SerializedName("isReqLogin") var isReqLogin: String,
    @SerializedName("url") var url: String,
    @SerializedName("mbrSignin") var mbrSignin: String,
    @SerializedName("yearType") var yearType: String,
    @SerializedName("status") var status: String,
)
