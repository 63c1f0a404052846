/*
 * Renders the courier rating screen from a StateFlow of ScreenState holding an optional
 * RatingInfoUi. RatingScreen reads the state and picks one branch in order: loading, a network
 * error, any other error, or the content. When the rating is calculated, RatingScreenContent puts
 * the body under a header with an arc progress gauge and one counter card per rating component.
 * Otherwise it shows only the body. Tapping a card sends the component's title and code up to the
 * caller's onRatingButtonClick.
 */
package com.sysavik.delivery.courier.rating.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.rating.ui.model.RatingInfoUi
import com.sysavik.delivery.courier.rating.ui.model.RatingPriorityUi
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCounterCard
import com.sysavik.delivery.courier.sdk.ds.components.container.headerState.DsHeaderStateScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsArcCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.Score1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

/**
 * Shows the rating body, adding the header only when the rating has been calculated.
 */
@Composable
fun RatingScreenContent(
    ui: RatingInfoUi,
    onComponentClick: (String, String) -> Unit
) {
    // The body is built once as a lambda so both branches draw the same column, and
    // ui.bodyContent() runs inside its scope.
    val body: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ui.bodyContent()
        }
    }
    // When calculated is false there is no header, gauge or component cards, and the body is drawn
    // bare.
    if (ui.calculated) {
        // Hands the body to the header container as its content slot.
        RatingInfoState(
            ui = ui,
            content = body,
            onComponentClick = onComponentClick
        )
    } else {
        body()
    }
}

@Composable
fun RatingInfoState(
    ui: RatingInfoUi,
    content: @Composable () -> Unit,
    onComponentClick: (String, String) -> Unit,
) {
    // The property is copied into a local so the null check can smart-cast it for the else branch.
    val ratingPriority = ui.priority
    if (ratingPriority == null) {
        // Without a priority the header is drawn on a transparent background
        DsHeaderStateScreenContainer(
            Color.Transparent,
            header = { HeaderContent(ui, onComponentClick) },
            content = { content() },
        )
    } else {
        // The priority's style becomes the header background.
        DsHeaderStateScreenContainer(
            ratingPriority.style,
            header = { HeaderContent(ui, onComponentClick) },
            content = { content() },
        )
    }
}

@Composable
fun RatingInfoComponent(
    ratingValue: String,
    maxValue: String,
    percentValue: Float,
    priority: RatingPriorityUi?
) {
    // A null priority uses the success and onSurface colours; any priority switches the track and
    // arc to onPrimary colours, which suit the coloured header background chosen in
    // RatingInfoState.
    DsArcCircularProgressIndicator(
        modifier = Modifier.padding(vertical = 16.dp),
        trackColor = if (priority == null) {
            LocalDsColors.current.success.onSurface
        } else LocalDsColors.current.onPrimary.high,
        color = if (priority == null) {
            LocalDsColors.current.onSurface.medium
        } else LocalDsColors.current.onPrimary.strong,
        progress = percentValue,
        minText = "0",
        maxText = maxValue,
        centerContent = { innerContentModifier ->
            Column(
                modifier = innerContentModifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // LocalContentColor can be null, so both texts fall back to onSurface.high.
                Score1Text(
                    text = ratingValue,
                    color = LocalContentColor.current ?: LocalDsColors.current.onSurface.high
                )
                // The caption under the score appears only when there is a priority.
                priority?.let {
                    CaptionText(
                        text = it.getTitle(),
                        color = LocalContentColor.current ?: LocalDsColors.current.onSurface.high
                    )
                }
            }
        }
    )
}

@Composable
fun HeaderContent(
    ui: RatingInfoUi,
    onComponentClick: (String, String) -> Unit
) {
    // Lays out the gauge and the card list in one column, 16dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RatingInfoComponent(
            ratingValue = ui.ratingValue,
            maxValue = ui.maxValue,
            percentValue = ui.percentValue,
            priority = ui.priority
        )
        // With no components, the card list container is left out entirely.
        if (ui.components.isNotEmpty()) {
            DsColumnCardListContainer(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Each card passes (title, code) in that order, matching the (String, String)
                // callback that RatingScreen wires to onRatingButtonClick.
                ui.components.forEach { component ->
                    DsCounterCard(
                        title = component.title,
                        count = component.count,
                        total = component.total,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onComponentClick(component.title, component.code) }
                    )
                }
            }
        }
    }
}

@Composable
fun RatingScreen(
    screenState: StateFlow<ScreenState<RatingInfoUi?>>,
    title: String?,
    onRefreshButtonClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onStoryButtonClick: () -> Unit,
    onRatingButtonClick: (String, String) -> Unit
) {
    // The collected state drives the branching and the top bar actions below;
    // CourierScreenContainer also receives the raw flow.
    val state by screenState.collectAsState()

    CourierScreenContainer(
        flow = screenState,
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            DsTopBar(
                title = title ?: stringResource(id = R.string.rating),
                onBackClick = onBackButtonClick,
                // The history link is shown only on the default screen once the rating is calculated
                actions = if (title == null && state.data?.calculated == true) {
                    { TopBarExt(onStoryButtonClick) }
                } else null
            )
        }
    ) {
        // Loading is checked first, so the loading state wins even if data or an exception is also
        // present. When the screen is not loading and has neither an exception nor data, the
        // container stays empty.
        if (state.isLoading) {
            // The argument is true only on the default screen, the one opened without a custom
            // title.
            RatingLoadingState(title == null)
        } else if (state.exception is NetworkException) {
            // Both error states use onRefreshButtonClick for their button, so the button retries.
            DsNoInternetConnectionState(modifier = Modifier.fillMaxSize(), onClick = onRefreshButtonClick)
        } else if (state.exception != null) {
            // Any exception other than NetworkException ends up here.
            DsLoadDataErrorState(modifier = Modifier.fillMaxSize(), onClick = onRefreshButtonClick)
        } else if (state.data != null) {
            // state is a delegated property, so Kotlin cannot smart-cast it after the null check,
            // hence the !!.
            RatingScreenContent(ui = state.data!!, onComponentClick = onRatingButtonClick)
        }
    }
}

@Composable
fun TopBarExt(onBackBtnClick: () -> Unit) {
    // The whole row, icon and text together, is the click target. RatingScreen passes
    // onStoryButtonClick here.
    Row(
        modifier = Modifier.clickableRipple(onBackBtnClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the text next to it gives the label.
        Icon(
            painter = painterResource(id = R.drawable.ic_time_outline),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LocalDsColors.current.onSurface.high
        )
        Body1Text(text = stringResource(id = R.string.rating__story))
    }
}
