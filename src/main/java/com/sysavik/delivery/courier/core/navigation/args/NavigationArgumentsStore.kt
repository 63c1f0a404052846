package com.sysavik.delivery.courier.core.navigation.args

import kotlin.reflect.KClass

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Хранилище данных между экранами
 */
class NavigationArgumentsStore {
    val navigationArgs = mutableMapOf<KClass<*>, Any>()
    /**
     * One channel per reference. Channels are never removed or closed, so flows from getArgsFlow
     * never complete.
     */
    private val channelMap = mutableMapOf<KClass<*>, Channel<NavigationArgument>>()

    /**
     * Creates the channel if it is missing, so arguments sent before collection starts wait in the
     * buffer.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : NavigationArgument> getArgsFlow(reference: KClass<*>): Flow<T> {
        when (channelMap.containsKey(reference)) {
            false -> channelMap[reference] =
                Channel(
                    capacity = Channel.BUFFERED,
                    onBufferOverflow = BufferOverflow.SUSPEND
                )

            else -> Unit
        }
        // receiveAsFlow gives each value to only one collector. Two collectors of the same
        // reference split the values.
        return channelMap[reference]!!.receiveAsFlow() as Flow<T>
    }

    fun sendArg(reference: KClass<*>, argument: NavigationArgument) {
        when (channelMap.containsKey(reference)) {
            false -> channelMap[reference] =
                Channel(
                    capacity = Channel.BUFFERED,
                    onBufferOverflow = BufferOverflow.SUSPEND
                )

            else -> Unit
        }
        // trySend never suspends. When the Channel.BUFFERED buffer (64 by default) is full, the
        // result is ignored and the argument is not delivered.
        channelMap[reference]?.trySend(argument)
    }
}
