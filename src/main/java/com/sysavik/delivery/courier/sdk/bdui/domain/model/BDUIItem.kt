/*
 * Sealed root of item components, so kotlinx serialization picks each subclass by its SerialName
 * tag.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class BDUIItem : BDUIComponent()
