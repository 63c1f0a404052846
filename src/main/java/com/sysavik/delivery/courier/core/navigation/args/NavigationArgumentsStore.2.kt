package com.sysavik.delivery.courier.core.navigation.args

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

@Composable
fun <T : NavigationArgument> OnNavigationArgsReceive(
    flow: Flow<T>,
    onReceive: suspend (T) -> Unit
) {
    // Keyed on Unit, so collection starts once per entry into composition; a different flow passed
    // later is not picked up.
    LaunchedEffect(Unit) {
        // A new argument cancels an onReceive still running for the previous one.
        flow.collectLatest { onReceive(it) }
    }
}
