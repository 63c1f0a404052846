/*
 * Renders one navigation entry as a Material 3 modal bottom sheet drawn over the entries beneath
 * it. The sheet opens fully expanded, with no half-open stop. When the type is
 * BottomSheetType.DEFAULT, the sheet can be swiped, dismissed by back press or closed by a tap
 * outside; any other type turns all three off. Every way of closing ends in a single onBack call,
 * and the entry's content reaches the sheet state through LocalBottomSheetState.
 */
package com.sysavik.delivery.courier.core.navigation.bottomSheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.OverlayScene
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDragHandle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalSysavikCourierDarkTheme
import kotlinx.coroutines.flow.drop

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetScene<T : Any>(
    override val key: Any,
    override val previousEntries: List<NavEntry<T>>,
    override val overlaidEntries: List<NavEntry<T>>,
    val entry: NavEntry<T>,
    val type: BottomSheetType,
    val onBack: () -> Unit
) : OverlayScene<T> {

    /**
     * Only the sheet's own entry belongs to this scene; the stack below it is carried in
     * previousEntries and overlaidEntries.
     */
    override val entries: List<NavEntry<T>> = listOf(entry)
    /**
     * The closed flag and the sheet state are remembered inside this composition, so each new
     * composition of the scene starts open and not yet closed.
     */
    override val content: @Composable (() -> Unit) = {

        // A dismissal is seen both by onDismissRequest and by the Hidden state: pop only once.
        val closed = remember { booleanArrayOf(false) }
        val onHidden: (() -> Unit) = { if (!closed[0]) { closed[0] = true; onBack() } }

        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val isSwipeableType = type == BottomSheetType.DEFAULT
        LaunchedEffect(sheetState) {
            // Skip the initial value so only later transitions to Hidden close the scene
            snapshotFlow { sheetState.currentValue }
                .drop(1)
                .collect {
                    // Any later settle into Hidden, whether from a swipe or from code calling hide
                    // on the state, pops the entry through the guarded callback.
                    if (it == SheetValue.Hidden) {
                        onHidden()
                    }
                }
        }

        val properties =
            ModalBottomSheetProperties(
                isAppearanceLightStatusBars = !LocalSysavikCourierDarkTheme.current,
                isAppearanceLightNavigationBars = !LocalSysavikCourierDarkTheme.current,
                shouldDismissOnBackPress = isSwipeableType,
                shouldDismissOnClickOutside = isSwipeableType
            )

        ModalBottomSheet(
            onDismissRequest = onHidden,
            sheetState = sheetState,
            sheetGesturesEnabled = isSwipeableType,
            containerColor = LocalDsColors.current.surface.default,
            dragHandle = {
                DsBottomSheetDragHandle(isSwipeableType)
            },
            contentWindowInsets = { WindowInsets.navigationBars },
            properties = properties
        ) {
            // Content can read this state, for example to hide the sheet itself; the Hidden
            // collector above then performs the pop.
            CompositionLocalProvider(LocalBottomSheetState provides sheetState) {
                entry.Content()
            }
        }
    }
}
