/*
 * Generic reply envelope: SubObserver branches on code and msg, and data carries the payload.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class BaseBean<T>(
    var code: Int,
    var data: T,
    var msg: String,
    var status: String,
    var total: Int,
    var existContent: Boolean = false,
) : java.io.Serializable
