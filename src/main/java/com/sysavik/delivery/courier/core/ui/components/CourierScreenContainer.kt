/*
 * Wraps a screen's content in a full-screen container and adds a loading dialog and an alert
 * dialog on top, both driven by a StateFlow of ScreenState. The two overloads that take a title
 * build a DsTopBar showing the flow's requestError and pass it to the overload that takes a topBar
 * slot, which lays everything out in a Scaffold. CourierSurfaceContainer does the same over a
 * plain Surface with no bars. Each container emits its content first, then ActivityIndicatorDialog
 * (unless turned off), then a DsAlertDialog controlled by the caller's alertState.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialog
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator.DsActivityIndicatorDialog
import com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator.DsActivityIndicatorDialogState
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

/**
 * Контейнер на весь экран с TopBar, BottomBar и [Scaffold] с цветом фона
 *
 * [flow] будет использоваться для того, чтобы отображать ошибку от бэкэнда
 * и лоадер. Лоадер можно спрятать параметром [showActivityIndicator]
 */
@Composable
fun <DATA> CourierScreenContainer(
    flow: StateFlow<ScreenState<DATA>>,
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    bottomBar: @Composable () -> Unit = ComposableSingletons.CourierScreenContainerKt.emptyContent,
    backgroundColor: Color = LocalDsColors.current.background,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackbarHost: @Composable (SnackbarHostState) -> Unit = ComposableSingletons.CourierScreenContainerKt.snackbarHost,
    showActivityIndicator: Boolean = true,
    contentWindowInsets: WindowInsets = WindowInsets(0.dp),
    alertState: DsAlertDialogState = rememberDsAlertDialogState(),
    onDismissAlert: () -> Unit = {},
    onConfirmAlert: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // Delegates to the topBar overload. The bar lambda calls collectAsState on flow itself, so the
    // bar reads the current requestError each time that lambda composes. The caller does not pass
    // the error in.
    CourierScreenContainer(
        flow = flow,
        modifier = modifier,
        topBar = {
            DsTopBar(
                title = title,
                error = flow.collectAsState().value.requestError,
                onBackClick = onBack,
            )
        },
        bottomBar = bottomBar,
        backgroundColor = backgroundColor,
        scaffoldState = scaffoldState,
        snackbarHost = snackbarHost,
        showActivityIndicator = showActivityIndicator,
        contentWindowInsets = contentWindowInsets,
        alertState = alertState,
        onDismissAlert = onDismissAlert,
        onConfirmAlert = onConfirmAlert,
        content = content,
    )
}

/**
 * Контейнер на весь экран с TopBar, BottomBar и [Scaffold] с цветом фона
 *
 * [flow] будет использоваться для того, чтобы отображать ошибку от бэкэнда
 * и лоадер. Лоадер можно спрятать параметром [showActivityIndicator]
 */
@Composable
fun <DATA> CourierScreenContainer(
    flow: StateFlow<ScreenState<DATA>>,
    title: String,
    modifier: Modifier = Modifier,
    bottomBar: @Composable () -> Unit = ComposableSingletons.CourierScreenContainerKt.emptyContentSecond,
    backgroundColor: Color = LocalDsColors.current.background,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackbarHost: @Composable (SnackbarHostState) -> Unit = ComposableSingletons.CourierScreenContainerKt.snackbarHostSecond,
    showActivityIndicator: Boolean = true,
    contentWindowInsets: WindowInsets = WindowInsets(0.dp),
    alertState: DsAlertDialogState = rememberDsAlertDialogState(),
    onDismissAlert: () -> Unit = {},
    onConfirmAlert: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // Same delegation as the overload with onBack, except DsTopBar receives no onBackClick, so it
    // gets no back handler from here.
    CourierScreenContainer(
        flow = flow,
        modifier = modifier,
        topBar = {
            DsTopBar(title = title, error = flow.collectAsState().value.requestError)
        },
        bottomBar = bottomBar,
        backgroundColor = backgroundColor,
        scaffoldState = scaffoldState,
        snackbarHost = snackbarHost,
        showActivityIndicator = showActivityIndicator,
        contentWindowInsets = contentWindowInsets,
        alertState = alertState,
        onDismissAlert = onDismissAlert,
        onConfirmAlert = onConfirmAlert,
        content = content,
    )
}

/**
 * Контейнер на весь экран с TopBar, BottomBar и [Scaffold] с цветом фона
 *
 * [flow] будет использоваться для того, чтобы отображать лоадер.
 * Лоадер можно спрятать параметром [showActivityIndicator]
 */
@Composable
fun <DATA> CourierScreenContainer(
    flow: StateFlow<ScreenState<DATA>>,
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = ComposableSingletons.CourierScreenContainerKt.emptyContentThird,
    bottomBar: @Composable () -> Unit = ComposableSingletons.CourierScreenContainerKt.emptyContentFourth,
    backgroundColor: Color = LocalDsColors.current.background,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackbarHost: @Composable (SnackbarHostState) -> Unit = ComposableSingletons.CourierScreenContainerKt.snackbarHostThird,
    showActivityIndicator: Boolean = true,
    contentWindowInsets: WindowInsets = WindowInsets(0.dp),
    alertState: DsAlertDialogState = rememberDsAlertDialogState(),
    onDismissAlert: () -> Unit = {},
    onConfirmAlert: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // The Scaffold takes the slots unchanged. It computes paddingValues from the bars and
    // contentWindowInsets, which default to zero insets.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        backgroundColor = backgroundColor,
        contentWindowInsets = contentWindowInsets,
    ) { paddingValues ->
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(paddingValues),
        ) {
            // The paddingValues are applied to the Box around this call, so content starts below
            // the top bar and ends above the bottom bar. It runs in BoxScope, so children can use
            // align; by default they sit at top-start.
            content()
        }
    }
    // The dialogs are emitted beside the Scaffold, not inside it. If showActivityIndicator is
    // false, the flow is not read for loading here, though the title overloads still collect it
    // for the error.
    if (showActivityIndicator) {
        // Passes the same flow so the loader follows that screen's request flags.
        ActivityIndicatorDialog(flow = flow)
    }
    // Dismiss calls onDismissAlert and then sets alertState.isShow to false. Confirm only calls
    // onConfirmAlert and leaves show unchanged.
    DsAlertDialog(
        state = alertState,
        onDismiss = {
            onDismissAlert()
            alertState.isShow = false
        },
        onPositiveClick = onConfirmAlert,
        onNegativeClick = null,
    )
}

/**
 * Контейнер на весь экран с [Surface] с цветом фона
 *
 * [flow] будет использоваться для того, чтобы отображать лоадер.
 * Лоадер можно спрятать параметром [showActivityIndicator]
 */
@Composable
fun <DATA> CourierSurfaceContainer(
    flow: StateFlow<ScreenState<DATA>>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalDsColors.current.surface.default,
    showActivityIndicator: Boolean = true,
    alertState: DsAlertDialogState = rememberDsAlertDialogState(),
    onDismissAlert: () -> Unit = {},
    onConfirmAlert: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // Unlike the Scaffold version, there are no bars, snackbar host, insets or padding. The
    // background defaults to surface.default rather than background.
    Surface(
        color = backgroundColor,
        modifier = modifier,
    ) {
        // No modifier and no padding are applied here; the caller's modifier goes only to the
        // Surface.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Content runs in BoxScope with top-start alignment, the same as the Scaffold version.
            content()
        }
    }
    // Same rule as the Scaffold version: with showActivityIndicator false, no loader is composed
    // and the flow goes unused here.
    if (showActivityIndicator) {
        ActivityIndicatorDialog(flow = flow)
    }
    // Unlike the Scaffold version, dismiss here only calls onDismissAlert and does not reset
    // alertState.isShow.
    DsAlertDialog(
        state = alertState,
        onDismiss = onDismissAlert,
        onPositiveClick = onConfirmAlert,
        onNegativeClick = null,
    )
}

/**
 * Turns the flow's request flags into a modal loading dialog. Both containers use it, and it can
 * also be called on its own with any ScreenState flow.
 */
@Composable
fun <DATA> ActivityIndicatorDialog(flow: StateFlow<ScreenState<DATA>>) {
    // Subscribes to the flow; each new ScreenState triggers recomposition and recomputes the
    // visibility below.
    val state = flow.collectAsState()
    // The dialog state is kept across recreation through its Saver. However, isShow is overwritten
    // from the flow on every composition, so the flow decides what is shown.
    val indicatorState = rememberSaveable(saver = DsActivityIndicatorDialogState.Saver) {
        DsActivityIndicatorDialogState()
    }
    // The loader shows only for a non-silent request in flight. For example, sending=true and
    // silent=false shows it; sending=true and silent=true hides it; sending=false hides it
    // whatever silent is.
    indicatorState.isShow =
        state.value.isSendingRequest && !state.value.isSilentRequest
    // Draws the dialog from indicatorState as just updated in this composition.
    DsActivityIndicatorDialog(indicatorState)
}
