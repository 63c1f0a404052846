/*
 * Passes NavigationArgument values between screens through one buffered channel per KClass key,
 * created by whichever of getArgsFlow or sendArg runs first, so an argument sent before anyone
 * collects waits in the buffer. The composables collect such a flow for as long as they stay in
 * composition.
 */
package com.sysavik.delivery.courier.core.navigation.args

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlin.reflect.KClass

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Хранилище данных между экранами
 */
class NavigationArgumentsStore {
    val navigationArgs = mutableMapOf<KClass<*>, Any>()
    private val channelMap = mutableMapOf<KClass<*>, Channel<NavigationArgument>>()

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
        // receiveAsFlow hands each element to only one collector, so two screens collecting the
        // same key split the arguments.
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
        // trySend does not suspend; if the buffer is full the argument is dropped.
        channelMap[reference]?.trySend(argument)
    }
}

@Composable
fun <T : NavigationArgument> OnNavigationArgsReceive(
    flow: Flow<T>,
    onReceive: suspend (T) -> Unit
) {
    // Keyed on Unit, so a different flow passed on recomposition is not picked up.
    LaunchedEffect(Unit) {
        // collectLatest cancels a still-running onReceive when a newer argument arrives.
        flow.collectLatest { onReceive(it) }
    }
}

// The same, called on the flow.
@Composable
@JvmName("OnNavigationArgsReceiveOnFlow")
fun <T : NavigationArgument> Flow<T>.OnNavigationArgsReceive(onReceive: suspend (T) -> Unit) =
    OnNavigationArgsReceive(this, onReceive)
