/*
 * Shows a list of BDUI components loaded page by page with Paging and keeps the view model's
 * screen state in step with the pager's load states. The outer screen collects the paging flow
 * once, lets SyncPagingState write refresh and append states into the model, wires the retry and
 * copied-info side effects, and wraps the content in a titled container. The inner screen reads
 * that state back to choose a loading, no-internet, error, empty or list view. The list hands the
 * model to child components through composition locals and reports each visible notification
 * card's view once per index.
 */
package com.sysavik.delivery.courier.bdui.ui.paging

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenSideEffect
import com.sysavik.delivery.courier.bdui.ui.RegisterDisposableEffectHandler
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUICopyClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUILinkClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIComponentUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUINotificationCardUi
import com.sysavik.delivery.courier.sdk.ds.components.LocalLazyListState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun BDUIPagingScreen(
    model: BDUIPagingViewModel,
    title: String,
) {
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()

    // This single items instance feeds the state sync, the retry handlers and the list, so all of
    // them see the same pager.
    val items = model.pagingDataFlow.collectAsLazyPagingItems()

    // Without this sync the model's stateFlow would never leave its initial state, and the inner
    // screen decides what to draw from that state.
    model.SyncPagingState(items)
    RegisterDisposableEffectHandler(model)

    val context = LocalContext.current
    val snackbarHostState = scaffoldState.snackbarHostState

    // Both parameters are ignored; a RetryLoading effect only re-runs the pager's failed load.
    val retryEffectHandler: suspend (CoroutineScope, BDUIScreenSideEffect) -> Unit = { _, _ ->
        items.retry()
    }
    val retryEffectHandlerPair = BDUIScreenSideEffect.RetryLoading::class to retryEffectHandler

    val showInfoCopiedSnackbarEffectHandler: suspend (CoroutineScope, BDUIScreenSideEffect) -> Unit = { _, _ ->
        coroutineScope.launch {
            snackbarHostState.showSnackbar(context.getString(R.string.info_copied))
        }
    }
    val showInfoCopiedSnackbarEffectHandlerPair =
        BDUIScreenSideEffect.ShowInfoCopiedSnackbar::class to showInfoCopiedSnackbarEffectHandler

    // Keyed on model, so the same lambda is reused across recompositions until the model changes.
    val backButtonClickHandler = remember(model) {
        {
            model.postEvent(BDUIScreenEvent.BackButtonClicked)
        }
    }

    com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister(
        model = model,
        onSideEffect = mapOf(
            retryEffectHandlerPair,
            showInfoCopiedSnackbarEffectHandlerPair,
        ),
        state = snackbarHostState,
        onBack = backButtonClickHandler,
    )

    val stateFlow = model.stateFlow

    CourierScreenContainer(
        flow = stateFlow,
        title = title,
        onBack = backButtonClickHandler,
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
    ) {
        BDUIPagingScreen(model, items)
    }
}

@Composable
internal fun BDUIPagingScreenPagingState(
    model: BDUIPagingViewModel,
    items: LazyPagingItems<BDUIComponentUi>,
) {
    val lazyListState = rememberLazyListState()

    CompositionLocalProvider(
        LocalBDUIPagingViewModel provides model,
        LocalBDUIActionHandler provides model,
        LocalBDUILinkClickHandler provides model,
        LocalBDUICopyClickHandler provides model,
        LocalLazyListState provides lazyListState,
    ) {
        RegisterLazyListViewElementListener(model, items, lazyListState)

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = LocalDsColors.current.background, shape = RectangleShape),
            state = lazyListState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items(items.itemCount) { index ->
                items[index]?.Content()
            }

            // While the next page loads, one extra entry is added after the loaded items, at index
            // itemCount.
            val append = items.loadState.append
            if (append is LoadState.Loading) {
                item {
                }
            }
        }
    }
}

@SuppressLint("FrequentlyChangingValue")
@Composable
internal fun RegisterLazyListViewElementListener(
    model: BDUIPagingViewModel,
    items: LazyPagingItems<BDUIComponentUi>,
    lazyListState: LazyListState,
) {
    val context = LocalContext.current

    // derivedStateOf only signals a change when the list of visible indexes differs, so scrolling
    // within the same items does not restart the effect below.
    val visibleItemIndexes by remember {
        derivedStateOf {
            lazyListState.layoutInfo.visibleItemsInfo
                .map {
                    it.index
                }
        }
    }

    LaunchedEffect(visibleItemIndexes) {
        visibleItemIndexes
            .forEach { index ->
                val item = try {
                    // An index past the loaded items is turned into null by the catch, as with the
                    // append entry: with 20 items it sits at index 20, and items[20] falls outside
                    // 0..19.
                    items[index]
                } catch (exception: IndexOutOfBoundsException) {
                    null
                }

                // Each notification card reports its view only once per screen
                if (item is BDUINotificationCardUi) {
                    // The indexes are kept in the model, not in composition, so a card scrolled
                    // out and back in, or a recomposed list, does not report again for the same
                    // index.
                    if (!model.invokedActionIndexes.contains(index)) {
                        item.onViewAction?.invoke(context)

                        model.invokedActionIndexes.add(index)
                    }
                }
            }
    }
}

@Composable
internal fun BDUIPagingViewModel.SyncPagingState(
    items: LazyPagingItems<BDUIComponentUi>
) {
    // The effect restarts for each new load-state value; the refresh state is applied first, then
    // the append state.
    LaunchedEffect(items.loadState) {
        when (val refreshState = items.loadState.refresh) {
            is LoadState.Loading -> reduceState { withLoadingReduced() }
            is LoadState.NotLoading -> reduceState {
                copy(
                    isLoading = false,
                    exception = null,
                )
            }
            is LoadState.Error -> reduceState {
                copy(
                    isLoading = false,
                    exception = refreshState.error,
                )
            }
        }

        // Append failures are passed to handleError rather than written into exception here, so an
        // error during a later page does not switch the screen to a whole-screen error view
        // through this path.
        when (val appendState = items.loadState.append) {
            is LoadState.Loading -> reduceIsSendingRequestState(isSendingRequest = true)
            is LoadState.NotLoading -> reduceIsSendingRequestState(isSendingRequest = false)
            is LoadState.Error -> handleError(appendState.error)
        }
    }
}

@Composable
internal fun BDUIPagingScreen(
    model: BDUIPagingViewModel,
    items: LazyPagingItems<BDUIComponentUi>,
) {
    val state by model.stateFlow.collectAsState()
    val emptyState by model.emptyStateFlow.collectAsState()

    // Branch order sets priority: loading hides any error, a NoInternet error is checked before
    // other errors, and the empty view is used only when nothing is loading or failed. For
    // example, a refresh that fails with NoInternet sets isLoading false and exception to that
    // error, so the no-internet view is shown.
    when {
        state.isLoading -> ItemsLoadingState()
        state.exception.run {
            this != null && this is NetworkException.NoInternet
        } -> {
            // Keyed on items, so the retry lambda is rebuilt only when a new paging items instance
            // arrives.
            val onRetry = remember(items) { items.noInternetRetry() }
            DsNoInternetConnectionState(
                modifier = Modifier.fillMaxSize(),
                onClick = onRetry,
            )
        }
        state.exception != null -> {
            val onRetry = remember(items) { items.loadErrorRetry() }
            DsLoadDataErrorState(
                modifier = Modifier.fillMaxSize(),
                onClick = onRetry,
            )
        }
        // With no items and a null empty state, nothing is drawn in the content area.
        items.itemCount == 0 -> emptyState?.Content()
        else -> BDUIPagingScreenPagingState(model = model, items = items)
    }
}

// A reload shows the whole-screen skeleton again and drops the previous error.
private fun <T> ScreenState<T>.withLoadingReduced(): ScreenState<T> = copy(isLoading = true, exception = null)

// Both error states retry the load that failed.
private fun LazyPagingItems<BDUIComponentUi>.noInternetRetry(): () -> Unit = { retry() }

private fun LazyPagingItems<BDUIComponentUi>.loadErrorRetry(): () -> Unit = { retry() }
