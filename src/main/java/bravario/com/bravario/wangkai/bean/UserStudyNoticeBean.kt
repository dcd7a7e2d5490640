/*
 * A kotlinx.serialization record with two notice texts, two point strings and a display flag; each
 * field has no default, so each must be present.
 */
package bravario.com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class UserStudyNoticeBean(
        var noticeContent: String,
        var totalPoint: String,
        var xxNoticeContent: String,
        var isShowNotice: Boolean,
        var xxTotalPoint: String
)
