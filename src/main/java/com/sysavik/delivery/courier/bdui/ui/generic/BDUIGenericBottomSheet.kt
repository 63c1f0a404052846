/*
 * Shows a server-driven bottom sheet bound to a BDUIGenericViewModel. The outer composable
 * registers a side-effect handler map and a startup callback through BaseScreenStateRegister,
 * provides the model to descendants, and hands the model's stateFlow to the content composable.
 * The content composable collects that state and shows one of four views: a loading skeleton, a
 * no-internet state, the sheet rendering the root UI, or a load-error state. One SnackbarHostState
 * is shared by the side-effect handler and the rendered sheet, so the copied-info snackbar appears
 * inside the sheet.
 */
package com.sysavik.delivery.courier.bdui.ui.generic

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenSideEffect
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIRootUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetLoadingSkeleton
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

@Composable
internal fun BDUIGenericBottomSheet(
    model: BDUIGenericViewModel,
    title: String
) {
    // The scope is tied to this composition, so snackbars launched from it are cancelled when the
    // sheet leaves composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // The same host state is passed to both BaseScreenStateRegister and DsBottomSheet.
    val snackbarHostState = remember { SnackbarHostState() }
    val context: Context = LocalContext.current

    // The snackbar is launched in the composition scope, not in the handler's scope
    val showInfoCopiedHandler: suspend (CoroutineScope, BDUIScreenSideEffect) -> Unit =
        remember(coroutineScope, context) {
            { _, _ ->
                coroutineScope.launch {
                    val message = context.getString(R.string.info_copied)
                    snackbarHostState.showSnackbar(message)
                }
            }
        }

    // Side effects are matched by their class, and this map has a single entry, for
    // ShowInfoCopiedSnackbar.
    val sideEffectsMap: Map<KClass<out BDUIScreenSideEffect>, suspend CoroutineScope.(BDUIScreenSideEffect) -> Unit> = mapOf(
        BDUIScreenSideEffect.ShowInfoCopiedSnackbar::class to showInfoCopiedHandler
    )

    // Remembered per model so the startup callback keeps its identity across recompositions.
    val onEnterScreen = remember(model) {
        { model.postEvent(BDUIScreenEvent.OnCreate) }
    }

    BaseScreenStateRegister(
        model = model,
        onSideEffect = sideEffectsMap,
        state = snackbarHostState,
        onStartup = onEnterScreen
    )

    // Composables inside this block, including the root UI's Content, can read the model from
    // LocalBDUIGenericViewModel without it being passed down.
    CompositionLocalProvider(LocalBDUIGenericViewModel provides model) {
        // Both error states use this as their click action.
        val onBackClick = remember(model) {
            { model.postEvent(BDUIScreenEvent.BackButtonClicked) }
        }

        BDUIGenericBottomSheetContent(
            title = title,
            stateFlow = model.stateFlow,
            snackbarHostState = snackbarHostState,
            onBackClick = onBackClick
        )
    }
}

@Composable
internal fun BDUIGenericBottomSheetContent(
    title: String,
    stateFlow: StateFlow<ScreenState<BDUIRootUi?>>,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit
) {
    val stateDisplay by stateFlow.collectAsState()

    // Loading is checked first, so it hides any exception or data still in the state while a
    // reload runs.
    if (stateDisplay.isLoading) {
        DsBottomSheetLoadingSkeleton()
    } else if (stateDisplay.exception != null && stateDisplay.exception is NetworkException) {
        DsNoInternetConnectionBottomSheetState(onClick = onBackClick)
    } else if (stateDisplay.exception == null && stateDisplay.data != null) {
        DsBottomSheet(
            snackbarHostState = snackbarHostState,
            title = {
                DsBottomSheetDefaultTitle(title = title, textAlign = TextAlign.Center)
            },
            content = {
                stateDisplay.data?.Content()
            },
        )
    } else {
        // Reached for non-network exceptions, even when data is present, and for null data without
        // an exception.
        DsLoadDataErrorBottomSheetState(onClick = onBackClick)
    }
}
