/*
 * Holds one secret key string, serialized through kotlinx.serialization's generated serializer.
 */
package com.bravario.wangkai.bean

import kotlinx.serialization.Serializable

@Serializable
data class SecretKeyBean(
    var secretKey: kotlin.String
)
