/*
 * Renders the incentives screen from a StateFlow of ScreenState that holds a list of IncentiveUi.
 * CourierScreenContainer receives the same flow along with the title and back callback, while its
 * inner block collects the flow again to choose between an empty-state message and the card list.
 * Both branches sit in a PullRefreshContainer that calls onRefresh and shows its indicator while
 * the state is loading. A tapped card reports its incentive id upward through onItemClick.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.presentation.features.incentives.core.IncentiveCard
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.sdk.ds.components.container.PullRefreshContainer
import com.sysavik.delivery.courier.sdk.ds.components.state.DsSomethingWrongStateBottomExt

import kotlinx.coroutines.flow.StateFlow

@Composable
fun IncentivesScreen(
    screenStateFlow: StateFlow<ScreenState<List<IncentiveUi>>>,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    onItemClick: (Long) -> Unit
) {
    CourierScreenContainer(
        flow = screenStateFlow,
        title = stringResource(R.string.incentives),
        onBack = onBackClick,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Collecting here recomposes this block on each new emission, so the branch below follows
        // the latest list and loading flag.
        val state = screenStateFlow.collectAsState()
        // An empty list shows the empty-state message instead of a blank column, and
        // pull-to-refresh stays available so the user can load again.
        if (state.value.data.isEmpty()) {
            PullRefreshContainer(
                content = {
                    DsSomethingWrongStateBottomExt(
                        title = stringResource(R.string.incentives__empty_state__title),
                        description = stringResource(R.string.incentives__empty_state__body),
                        modifier = Modifier.fillMaxSize(),
                        iconRes = R.drawable.ic_quest_outline,
                        content = {  }
                    )
                },
                onRefresh = onRefresh,
                refreshing = state.value.isLoading
            )
        } else {
            PullRefreshContainer(
                content = {
                    SuccessState(
                        list = state.value.data,
                        onItemClick = onItemClick
                    )
                },
                onRefresh = onRefresh,
                refreshing = state.value.isLoading
            )
        }
    }
}

@Composable
fun SuccessState(
    list: List<IncentiveUi>,
    onItemClick: (Long) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(
            all = 16.dp
        )
    ) {
        // Each incentive becomes its own lazy item, and because no key is given, items are tracked
        // by position.
        list.forEach {
            item {
                IncentiveCard(
                    ui = it,
                    onClick = onItemClick
                )
            }
        }
    }
}
