/*
 * Pairs a code with a message and is serializable by both kotlinx and Java.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class MessageBean(
    var code: Int,
    var msg: String
) : java.io.Serializable
