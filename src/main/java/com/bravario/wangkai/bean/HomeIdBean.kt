package com.bravario.wangkai.bean

/**
 * 已读新闻的id（ObjectBox）
 */
data class HomeIdBean(
    var id: Long? = null,
    var serviceId: Int? = null
)
