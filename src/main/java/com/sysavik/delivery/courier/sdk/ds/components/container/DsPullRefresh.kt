/*
 * Wraps content in a Box that reacts to pull-to-refresh drags and overlays a Material refresh
 * indicator at the top center, coloured from the design-system palette. Two public entry points
 * build the pull state, one from a plain Boolean and one by collecting a StateFlow. Both hand the
 * state and the refreshing flag to a shared implementation.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.sysavik.delivery.courier.sdk.ds.components.container

import androidx.compose.foundation.layout.Box
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

/**
 * Компонент - pull refresh контейнер
 * @param onRefresh лямбда, срабатывающая при пул-ту-рефреш
 * @param refreshing состояние индикатора загрузки
 * @param content содержимое контейнера
 * */

@Composable
fun PullRefreshContainer(
    onRefresh: () -> Unit,
    refreshing: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The state is re-read with the current refreshing value on each recomposition, so the caller
    // must set refreshing back to false after onRefresh finishes, or the indicator keeps spinning.
    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh)

    PullRefreshContainerImpl(
        state = pullRefreshState,
        refreshing = refreshing,
        content = content
    )
}

@Composable
fun PullRefreshContainerImpl(
    state: PullRefreshState,
    refreshing: Boolean,
    content: @Composable () -> Unit,

    ) {
    // The pull is detected from nested-scroll events coming from the content.
    val modifier = Modifier.pullRefresh(state)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        content.invoke()
        // Declared after the content so it draws on top of it, with surface.default as its
        // background and primary as its colour.
        PullRefreshIndicator(
            refreshing,
            state,
            Modifier.align(Alignment.TopCenter),
            LocalDsColors.current.surface.default,
            LocalDsColors.current.primary
        )
    }

}

/**
 * Компонент - pull refresh контейнер
 * @param onRefresh лямбда, срабатывающая при пул-ту-рефреш
 * @param flow StateFlow(Bool) - состояние индикатора загрузки
 * @param content содержимое контейнера
 *
 * */
@Composable
fun PullRefreshContainer(
    flow: StateFlow<Boolean>,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {

    // Starts from the flow's current value, and each new emission recomposes with the updated
    // flag.
    val refreshing: Boolean by flow.collectAsState()

    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh)

    PullRefreshContainerImpl(
        state = pullRefreshState,
        refreshing = refreshing,
        content = content
    )
}
