/*
 * Serializable record of a course, its courseware type and courseware ID.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class BeginLeaningCheckBean(
    var courseId: Int,
    var courseWareType: Int,
    var coursewareId: String,
)
