/*
 * Groups a user's point items into seven lists, each read from its own JSON key; a missing key
 * fails decoding.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class UserPointBean(
    var apoint: List<UserPointItemBean>,
    var epoint: List<UserPointItemBean>,
    var ipoint: List<UserPointItemBean>,
    var lpoint: List<UserPointItemBean>,
    var spoint: List<UserPointItemBean>,
    var tpoint: List<UserPointItemBean>,
    var xxspoint: List<UserPointItemBean>
)
