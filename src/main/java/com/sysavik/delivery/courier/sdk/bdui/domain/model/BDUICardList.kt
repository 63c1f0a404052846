/*
 * Serializable layout node that groups two lists of child components, children and objects.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both lists default to empty when their keys are absent from the input.
 */
@Serializable
@SerialName("card_list")
data class BDUICardList(
    val children: List<BDUIComponent> = emptyList(),
    val objects: List<BDUIComponent> = emptyList()
) : BDUILayout()
