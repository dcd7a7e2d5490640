/*
 * Question record whose type, content and options are all kept as strings.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class ExerInfoBean(
    var questionId: String,
    var type: String,
    var content: String,
    var options: String,
)
