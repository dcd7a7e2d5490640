package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

/**
 *  @description 积分信息列表
 */
@Serializable
data class UserPointListBean(
//key	string	积分说明
//value	string	积分
//userPriont	array	数组
//	pointDate	string	日期2021-04-30
//	points	string	积分值
    var key:String,
    var value:String,
    var userPriont:List<UserPointItemBean>

)
