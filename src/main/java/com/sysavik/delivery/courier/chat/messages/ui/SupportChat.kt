/*
 * Builds the support chat screen: SupportChatScreen takes its view model from Hilt, renders
 * ChatScreen and turns the view model's side effects into picker, camera, snackbar, browser and
 * bottom-sheet actions. Events from the screen, the launchers and the sheet all go back through
 * the same handleViewEvent. A nullable state holds the open sheet, and HandleBottomSheet shows it
 * while the state is set. Picking an attachment first forwards the event, then hides the sheet and
 * clears that state once hiding ends.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.chat.messages.ui.componets.menu.ChatAttachmentBottomSheetContent
import com.sysavik.delivery.courier.chat.messages.ui.componets.menu.rememberCameraLauncher
import com.sysavik.delivery.courier.chat.messages.ui.componets.menu.rememberPickerLauncher
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatBottomSheetType
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.PickerLauncher
import com.sysavik.delivery.courier.chat.messages.ui.utils.ChatBaseBottomSheet
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.ext.openUriInBrowser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HandleBottomSheet(
    type: ChatBottomSheetType,
    onDismiss: () -> Unit,
    onEvent: (ChatScreenEvent) -> Unit,
) {
    val state = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Hides the sheet first, then reports the dismissal
    val dismissAction: () -> Unit = remember(scope, state) {
        {
            // invokeOnCompletion also runs when the hide job is cancelled, so onDismiss is still
            // reported if the scope dies mid-animation.
            scope.launch { state.hide() }.invokeOnCompletion { onDismiss() }
        }
    }
    // A dismissal raised by the sheet itself calls onDismiss directly, without the hide step that
    // dismissAction runs first.
    ChatBaseBottomSheet(
        onDismiss = onDismiss,
        content = {
            when (type) {
                is ChatBottomSheetType.Attachment -> ChatAttachmentBottomSheetContent(
                    modifier = Modifier.fillMaxWidth(),
                    onEvent = {
                        onEvent(it)
                        dismissAction()
                    }
                )
            }
        },
        state = state
    )
}

@Composable
fun SupportChatScreen(
    header: @Composable () -> Unit,
    onBack: () -> Unit,
) {
    val viewModel = hiltViewModel<ChatScreenViewModel>()
    val context = LocalContext.current

    // Both picker callbacks send their results straight to the view model's event handler.
    val pickerLauncher = rememberPickerLauncher(viewModel::handleViewEvent, viewModel::handleViewEvent)

    val cameraLauncher = rememberCameraLauncher(viewModel::handleViewEvent)

    // Открытая нижняя шторка; null — шторка скрыта
    val bottomSheetType = remember { mutableStateOf<ChatBottomSheetType?>(null) }

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Handlers are looked up by the effect's class and get the effect as the base type, so each
    // one that reads fields casts it first.
    BaseScreenStateRegister(
        viewModel,
        mapOf<KClass<out ChatScreenSideEffects>, suspend CoroutineScope.(ChatScreenSideEffects) -> Unit>(
            ChatScreenSideEffects.Back::class to { },
            ChatScreenSideEffects.RequestStoragePermission::class to { },
            ChatScreenSideEffects.ChooseVideo::class to {
                // The Choose effects only write a mode into the launcher's state rather than
                // starting a picker here.
                pickerLauncher.state.value = PickerLauncher.State.Video
            },
            ChatScreenSideEffects.ChooseFile::class to {
                pickerLauncher.state.value = PickerLauncher.State.File
            },
            ChatScreenSideEffects.ChooseImage::class to { effect ->
                effect as ChatScreenSideEffects.ChooseImage
                pickerLauncher.state.value = PickerLauncher.State.Image()
            },
            ChatScreenSideEffects.OpenCamera::class to {
                cameraLauncher.launch()
            },
            ChatScreenSideEffects.ShowSnackbar::class to { effect ->
                val snackbar = effect as ChatScreenSideEffects.ShowSnackbar
                // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
                // coroutine and this handler returns at once.
                scope.launch {
                    // The snack carries a string resource id, which is resolved through the
                    // current context.
                    snackbarHostState.showSnackbar(context.getString(snackbar.snack.message))
                }
            },
            ChatScreenSideEffects.ShowBottomSheet::class to { effect ->
                bottomSheetType.value = (effect as ChatScreenSideEffects.ShowBottomSheet).type
            },
            ChatScreenSideEffects.OpenReview::class to { effect ->
                val review = effect as ChatScreenSideEffects.OpenReview
                openReview(review.dialogId, review.evaluationType, review.csatRequestId)
            },
            ChatScreenSideEffects.OpenLink::class to { effect ->
                context.openUriInBrowser((effect as ChatScreenSideEffects.OpenLink).url)
            }
        ),
        state = snackbarHostState,
        onBack = onBack
    )

    // The screen gets the state flow itself rather than a collected value, and it shares the
    // snackbar host that is registered above.
    ChatScreen(
        uiState = viewModel.stateFlow,
        snackbarHostState = snackbarHostState,
        onEvent = viewModel::handleViewEvent,
        topBar = header
    )

    // The sheet is in the composition only while a type is set: ShowBottomSheet sets it and
    // onDismiss clears it, which removes the sheet.
    bottomSheetType.value?.let {
        // The lambda is remembered once and writes to the same remembered state, so it never goes
        // stale.
        val onDismiss = remember { { bottomSheetType.value = null } }
        HandleBottomSheet(
            type = it,
            onDismiss = onDismiss,
            onEvent = viewModel::handleViewEvent
        )
    }
}
