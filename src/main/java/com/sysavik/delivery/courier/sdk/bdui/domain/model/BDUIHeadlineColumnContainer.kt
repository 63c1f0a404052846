/*
 * Holds a server-driven layout node that pairs a headline string with child components, read by
 * kotlinx.serialization.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "headline_column_container" picks this class when a BDUILayout is decoded
 * polymorphically. Missing style, padding and spacing fields become null, ZERO and SMALL.
 */
@Serializable
@SerialName("headline_column_container")
data class BDUIHeadlineColumnContainer(
    val children: List<BDUIComponent>,

    val headline: String,

    @SerialName("headline_style")
    val headlineStyle: String? = null,

    @SerialName("headline_padding")
    val headlinePadding: BDUIPaddings = BDUIPaddings.ZERO,

    @SerialName("arrangement_space")
    val arrangementSpace: BDUIArrangementSpace = BDUIArrangementSpace.SMALL,

    ): BDUILayout()
