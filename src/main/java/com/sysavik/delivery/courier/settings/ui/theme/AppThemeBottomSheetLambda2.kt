package com.sysavik.delivery.courier.settings.ui.theme

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsNotificationBody

internal object AppThemeBottomSheetLambda2 {
    // Notification body that shows nothing when there is no text.
    fun notificationBody(text: String?): @Composable () -> Unit = {
        if (text != null) {
            // Only null hides the body; an empty string still renders DsNotificationBody.
            DsNotificationBody(
                text = text,
            )
        }
    }
}
