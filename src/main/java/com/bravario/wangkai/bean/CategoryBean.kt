package com.bravario.wangkai.bean

/**
 * 题目类别
 */
data class CategoryBean(
    var onid: Long,
    var id: Int,
    var name: String,
    var type: Boolean
)
