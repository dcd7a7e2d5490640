package com.bravario.wangkai.bean

/**
 * 搜索历史（ObjectBox）
 */
data class SearchHistoryBean(
    var content: String = "",
    var id: Long = 0
)
