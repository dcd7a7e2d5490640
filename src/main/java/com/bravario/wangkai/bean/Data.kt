/*
 * Pairs a question ID with an answer, a user answer and an integer result.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class Data(

    var answer: String,

    var questionID: String,

    var result: Int,

    var userAnswer: String
) : java.io.Serializable {
    constructor() : this("", "", 0, "")
}
