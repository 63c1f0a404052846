/*
 * Pairs a map side-effect channel with a flow view of it: senders use the channel, and each effect
 * is received by only one collector of the flow.
 */
package com.sysavik.delivery.courier.sdk.map.utils

import com.sysavik.delivery.courier.sdk.map.model.MapSideEffect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class MapSideEffectHolder {

    /**
     * When the default-size buffer is full, send suspends rather than dropping an effect.
     */
    val channel = Channel<MapSideEffect>(
        capacity = Channel.BUFFERED,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    val sideEffectFlow: Flow<MapSideEffect> = channel.receiveAsFlow()
}
