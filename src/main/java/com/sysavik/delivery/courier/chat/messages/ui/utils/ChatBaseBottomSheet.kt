/*
 * Wraps Material 3's ModalBottomSheet with the design-system surface color, drag handle and zero
 * content insets. It exposes the caller's SheetState to the sheet content through
 * LocalBottomSheetState. The caller owns that state and learns of any dismissal through onDismiss.
 */
package com.sysavik.delivery.courier.chat.messages.ui.utils

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.core.navigation.bottomSheet.LocalBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDragHandle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBaseBottomSheet(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
    state: SheetState,
) {
    val scope = rememberCoroutineScope()
    BackHandler(enabled = false) {
        scope.launch { state.hide() }.invokeOnCompletion { onDismiss() }
    }

    // Back presses dismiss the sheet, and that dismissal reaches the caller through
    // onDismissRequest, which is onDismiss.
    val sheetProperties = ModalBottomSheetProperties(shouldDismissOnBackPress = true)
    val containerColor = LocalDsColors.current.surface.default
    val dragHandle: @Composable () -> Unit = { DsBottomSheetDragHandle(false, Modifier) }

    // With zero insets the sheet adds no system-bar padding around its content, so the content has
    // to handle insets itself.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = containerColor,
        dragHandle = dragHandle,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        properties = sheetProperties,
        content = {
            CompositionLocalProvider(LocalBottomSheetState provides state) {
                // Nested content can read LocalBottomSheetState to hide or expand this same sheet.
                content()
            }
        }
    )
}
