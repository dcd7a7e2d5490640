/*
 * Serializable pair of a domain code and a user account.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class BinDingAccount(
    var domainCode: String,
    var userAccount: String,
)
