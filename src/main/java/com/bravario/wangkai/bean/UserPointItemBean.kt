package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

/**
 *  @description 积分明细
 */
@Serializable

data class UserPointItemBean (
    var pointDate: String,//日期2021-04-30
    var points: String//积分值

)
