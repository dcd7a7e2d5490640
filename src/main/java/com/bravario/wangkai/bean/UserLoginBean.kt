/*
 * Holds a user's login record (account, name, role, rank, area and lock state) for
 * kotlinx.serialization, with every field a string except aliasCode.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UserLoginBean(
    @Contextual
    var aliasCode: kotlin.Any,
    var areaCode: kotlin.String,
    var domainCode: kotlin.String,
    var id: kotlin.String,
    var lockFlag: kotlin.String,
    var passwordLevel: kotlin.String,
    var politicsCode: kotlin.String,
    var rankId: kotlin.String,
    var roleId: kotlin.String,
    var sid: kotlin.String,
    var userAccount: kotlin.String,
    var userBinDingType: kotlin.String,
    var userBindingType: kotlin.String,
    var userName: kotlin.String,
    var userType: kotlin.String
)
