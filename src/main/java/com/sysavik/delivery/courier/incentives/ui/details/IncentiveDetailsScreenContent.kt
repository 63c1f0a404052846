/*
 * Shows the details of one incentive from a state flow, inside a screen container that carries the
 * title and back action. While the state is loading a placeholder is shown, and once data arrives
 * the content is drawn. The content is a vertically scrolling column with a header, a divider and
 * a body. The header and the divider are painted with the same brush from the incentive's state.
 * The divider's surface-coloured strip has rounded top corners over that brush, so the body looks
 * like a sheet rising out of the coloured header.
 */
package com.sysavik.delivery.courier.incentives.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.sdk.ds.components.LocalScrollState
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.components.card.DsProgressCard
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Score1Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsRadiuses
import kotlinx.coroutines.flow.StateFlow

@Composable
fun IncentiveDetailsScreen(
    flow: StateFlow<ScreenState<IncentiveUi?>>,
    onBackClick: () -> Unit,
) {
    CourierScreenContainer(
        flow,
        stringResource(R.string.incentives__details),
        onBackClick,
        Modifier.fillMaxSize(),
    ) {
        // The flow is collected here as well as being passed to the container, so this block
        // recomposes on every new screen state.
        val state by flow.collectAsState()
        // Loading wins over data, so a refresh shows the placeholder even when old data exists;
        // when neither holds, this block draws nothing.
        if (state.isLoading) {
            IncentiveScreenLoadingState()
        } else if (state.data != null) {
            // The null check above guarantees data, but state is read through a delegate, which
            // Kotlin cannot smart cast, hence the non-null assertion.
            IncentiveDetailsScreenContent(state.data!!)
        }
    }
}

@Composable
fun IncentiveDetailsScreenContent(ui: IncentiveUi) {
    val scrollState = rememberScrollState()
    // Children, including the model's own content, can read the screen's scroll state through
    // LocalScrollState instead of taking it as a parameter.
    CompositionLocalProvider(
        LocalScrollState provides scrollState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            Header(ui)
            Divider(ui.state.backgroundColor())
            Body(ui)
        }
    }
}

@Composable
fun Body(ui: IncentiveUi) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
    ) {
        // The rows of the body come from the model itself rather than from this screen.
        ui.content()
    }
}

@Composable
fun Header(ui: IncentiveUi) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ui.state.backgroundColor())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalAlignment = CenterHorizontally,
        ) {
            // The bonus decoration depends on the incentive state, so some states can show the
            // amount struck through or otherwise styled.
            Score1Text(
                ui.bonus,
                decoration = ui.state.textDecoration(),
            )
            // Copying to a local lets the null check smart cast it; with no missed bonus the
            // struck-through line is left out.
            val missedBonus = ui.missedBonus
            if (missedBonus != null) {
                H5Text(
                    missedBonus,
                    decoration = TextDecoration.LineThrough,
                    color = LocalDsColors.current.onPrimary.high,
                )
            }
            Body1Text(
                ui.statusDescription,
                modifier = Modifier.fillMaxWidth(),
                color = LocalDsColors.current.onPrimary.high,
                textAlign = TextAlign.Center,
            )
        }

        // The title uses only the first part of the current amount but both parts of the total,
        // for example current ("3", …) and total ("10", X) give "3 <from text> 10 X".
        DsProgressCard(
            title = buildString {
                append(ui.currentAmount.first)
                append(" ")
                append(LocalContext.current.getString(R.string.incentives__from_pattern))
                append(" ")
                append(ui.totalAmount.first)
                append(" ")
                append(ui.totalAmount.second)
            },
            progress = ui.process,
            style = ui.state.progressStyle,
            elevation = DsDefaultCardElevation,
        )
    }
}

@Composable
fun Divider(brush: Brush) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(brush),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(
                    LocalDsColors.current.surface.default,
                    RoundedCornerShape(
                        topStart = LocalDsRadiuses.current.extraLarge,
                        topEnd = LocalDsRadiuses.current.extraLarge,
                    ),
                ),
        )
    }
}
