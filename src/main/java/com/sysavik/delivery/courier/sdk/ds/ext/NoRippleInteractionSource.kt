/*
 * A MutableInteractionSource that discards every interaction: emit does nothing, interactions is
 * an empty flow, and tryEmit reports success, so clickable keeps working while nothing reacts to
 * presses.
 */
package com.sysavik.delivery.courier.sdk.ds.ext

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

@Stable
class NoRippleInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction): Boolean = true
}
