/*
 * Sealed base for layout components, a branch separate from items though both extend
 * BDUIComponent.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.Serializable

@Serializable
sealed class BDUILayout : BDUIComponent()
