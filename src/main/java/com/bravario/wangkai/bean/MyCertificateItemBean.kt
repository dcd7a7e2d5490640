/*
 * Holds one certificate record for the user, with the score and exam start time kept as strings,
 * decoded through the kotlinx.serialization serializer.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

/**
 * No property has a default, so each of the nine keys must be present when decoding.
 */
@Serializable
data class MyCertificateItemBean(
    var diplomaName: String,
    var diplomaPicturePath: String,
    var examBeginTime: String,
    var examDiplomaId: String,
    var examName: String,
    var examResultScore: String,
    var examid: String,
    var levelName: String,
    var userName: String
)
