/*
 * Holds an answer count, a code, a message, a flag and Data entries, serializable two ways.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class CommitExamBean(
    var answerNum: Int,
    var code: Int,
    var data: MutableList<Data>,
    var isShowAnalysis: Boolean,
    var message: String
) : java.io.Serializable {
    /**
     * No-argument form fills zeros, false, empty strings and an empty list.
     */
    constructor() : this(0, 0, mutableListOf(), false, "")
}
