/*
 * Renders a courier's order details screen from a stream of screen states. OrderDetailsScreen
 * collects the flow once and gives the same state to three places: the outer container for the
 * title, the footer for the next-action delegate, and the scaffolded body. The body wraps the
 * details in a pull-to-refresh container whose spinner follows the state's loading flag.
 * OperationDetails lays out the delegate cards in a padded lazy column. Each card draws itself
 * through its delegate's Content call, so this code only sets their order and spacing.
 */
package com.sysavik.delivery.courier.orders.details.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.details.ui.model.OperationDetailsUi
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.container.DsFooterScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.container.DsLazyColumn
import com.sysavik.delivery.courier.sdk.ds.components.container.PullRefreshContainer
import kotlinx.coroutines.flow.StateFlow

@Composable
private fun OperationDetails(
    data: OperationDetailsUi,
) {
    DsLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Cards appear in a fixed order: operation card, order details, then support card. The
        // first two may be null, while the support card is called without a null check.
        item {
            data.operationDetailsCardUiDelegate?.Content()
        }

        item {
            data.orderDetailsUiDelegate?.Content()
        }

        item {
            data.supportCardUiDelegate.Content()
        }
    }
}

@Composable
internal fun OrderDetailsScreen(
    screenStateFlow: StateFlow<ScreenState<OperationDetailsUi?>>,
    scaffoldState: ScaffoldState,
    alertDialogState: DsAlertDialogState,
    onRefreshClick: () -> Unit,
    onNavigateBackClick: () -> Unit,
    onDismissAlert: () -> Unit,
    onConfirmAlert: () -> Unit,
) {
    // Reading the flow as Compose state makes each emission recompose the title, footer and body
    // from the same value.
    val screenState by screenStateFlow.collectAsState()
    CourierScreenContainer(
        flow = screenStateFlow,
        title = screenState.data?.headerLabel ?: "",
        onBack = onNavigateBackClick,
        modifier = Modifier.fillMaxSize(),
        alertState = alertDialogState,
        onDismissAlert = onDismissAlert,
        onConfirmAlert = onConfirmAlert
    ) {
        DsFooterScreenContainer(
            content = {
                OrderDetailsScreenContent(
                    screenState = screenState,
                    scaffoldState = scaffoldState,
                    onRefresh = onRefreshClick
                )
            },
            footer = {
                screenState.data?.nextActionUiDelegate?.Content()
            }
        )
    }
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun OrderDetailsScreenContent(
    screenState: ScreenState<OperationDetailsUi?>,
    scaffoldState: ScaffoldState,
    onRefresh: () -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        PullRefreshContainer(
            onRefresh = onRefresh,
            refreshing = screenState.isLoading
        ) {
            // Details are drawn only once data is non-null; while it is null, the refresh
            // container has no content.
            screenState.data?.let { ui ->
                OperationDetails(data = ui)
            }
        }
    }
}
