package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

/**
 *  @description 学习通知
 */
@Serializable

data class UserStudyNoticeBean (
    var noticeContent: String,//每日积分
    var  totalPoint: String,//最多获取积分
    var xxNoticeContent: String,//学习每日积分
    var isShowNotice: Boolean,
    var xxTotalPoint: String,
    var  isUseTpoint: String,
)
