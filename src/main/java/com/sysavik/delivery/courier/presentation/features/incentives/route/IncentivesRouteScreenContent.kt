/*
 * Renders the incentives route state from the collected flow. An error shows a notice card, and a
 * non-empty list shows one incentive card per item, both inside a shared padded column.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.presentation.features.incentives.core.IncentiveCard
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
fun IncentivesRouteScreen(
    flow: StateFlow<ScreenState<List<IncentiveUi>>>,
) {
    val state by flow.collectAsState()

    // Copying the exception into a local lets the null check smart-cast. The error branch is
    // tested first, so an error hides any data that is also present.
    val exception = state.exception
    // There is no else branch, so with no exception and an empty list the screen draws nothing.
    when {
        exception != null -> ErrorState()
        state.data.isNotEmpty() -> SuccessState(data = state.data)
    }
}

@Composable
fun SuccessState(
    data: List<IncentiveUi>,
) = Container {
    // Cards follow list order and are spaced 16 dp apart by the container.
    data.forEach {
        IncentiveCard(
            ui = it,
        )
    }
}

@Composable
fun ErrorState() = Container {
    DsNoticeCard(
        text = stringResource(R.string.incentive__route_finish__failed),
        style = DsNoticeCardStyle.Error,
    )
}

/**
 * This shared wrapper applies the theme background, 16 dp padding on all sides, 16 dp gaps between
 * children and start alignment.
 */
@Composable
fun Container(content: @Composable () -> Unit) = Column(
    modifier = Modifier
        .background(
            color = LocalDsColors.current.background,
            shape = RectangleShape,
        )
        .padding(all = 16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start,
) {
    content()
}
