/*
 * Label and value tree, where each node holds a list of child nodes and Gson maps each field by
 * its JSON key.
 */
package com.bravario.wangkai.bean

import com.google.gson.annotations.SerializedName

data class DomainBean(
    @SerializedName("children") var children: MutableList<DomainBean>,

    @SerializedName("label") var label: String,

    @SerializedName("value") var value: String
)
