/*
 * Calls onHide when a sheet starts animating toward Hidden, watching the given SheetState or, if
 * that is null, the one from LocalBottomSheetState.
 */
package com.sysavik.delivery.courier.core.navigation.bottomSheet

import android.annotation.SuppressLint
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope

@SuppressLint("ComposeProhibitedCompositionLocalUsage")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnHideBottomSheet(
    state: SheetState?,
    onHide: suspend CoroutineScope.() -> Unit
) {
    val currentState = state ?: LocalBottomSheetState.current
    val isDragging = currentState.isAnimationRunning

    LaunchedEffect(isDragging) {
        // The effect relaunches each time an animation starts or stops, and after a stop this
        // check reads false, so nothing runs.
        if (currentState.isAnimationRunning && currentState.targetValue == SheetValue.Hidden) {
            // This call is cancelled if the flag changes again before it finishes.
            onHide()
        }
    }
}
