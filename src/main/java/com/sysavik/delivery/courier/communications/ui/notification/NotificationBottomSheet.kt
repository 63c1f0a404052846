/*
 * Shows one notification in a bottom sheet and marks it as shown the first time it enters
 * composition. Both buttons only hide the sheet, so every way out goes through the hide callback,
 * which stops the notification sound and pops the sheet's navigator.
 */
package com.sysavik.delivery.courier.communications.ui.notification

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.bottomSheet.LocalBottomSheetState
import com.sysavik.delivery.courier.core.navigation.bottomSheet.OnHideBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetNotification
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NotificationBottomSheet(
    id: Int,
    title: String,
    description: String?,
    evidence: String?,
    model: NotificationViewModel = hiltViewModel()
) {
    val coroutineScope = rememberCoroutineScope()
    val state = LocalBottomSheetState.current
    // With no evidence the button uses R.string.button_evid, otherwise R.string.button_more; the
    // button's action is the same either way.
    val buttonText = stringResource(if (evidence == null) R.string.button_evid else R.string.button_more)

    // Keyed on Unit, so marking runs once per entry into composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.markNotificationAsShowed(id)
    }

    // Stop the notification sound and leave the sheet once it is hidden
    OnHideBottomSheet(state) {
        model.soundNotification.tryStopSound()
        model.navigator.pop()
    }

    // Hiding suspends, so it is launched in the composition's scope. The trailing Unit makes the
    // lambda return Unit instead of the Job, and remembering it keeps one instance for both
    // callbacks.
    val hideBottomSheet = remember(coroutineScope, state) {
        { coroutineScope.launch { state.hide() }; Unit }
    }

    DsBottomSheetNotification(
        title = title,
        buttonText = buttonText,
        onButtonClick = hideBottomSheet,
        onCloseClick = hideBottomSheet,
        description = description,
    )
}
