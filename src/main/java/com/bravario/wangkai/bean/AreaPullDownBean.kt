/*
 * Gson model of one area option, pairing a code with its name.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class AreaPullDownBean(
    @SerializedName("areaCode") var areaCode: String,
    @SerializedName("areaName") var areaName: String,
)
