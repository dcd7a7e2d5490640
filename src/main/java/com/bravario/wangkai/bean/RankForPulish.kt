/*
 * Gson fills this rank pair from the JSON keys id and rankName.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class RankForPulish(
    @SerializedName("id")
    var id: Long,
    @SerializedName("rankName")
    var rankName: String,
)
