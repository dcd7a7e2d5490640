/*
 * A list of image strings plus two flags held as strings, with each field mapped by Gson.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class LawyerOpenBean(
    @SerializedName("imgList") var imgList: MutableList<String>,

    @SerializedName("isBroadcast") var isBroadcast: String,

    @SerializedName("openType") var openType: String
)
