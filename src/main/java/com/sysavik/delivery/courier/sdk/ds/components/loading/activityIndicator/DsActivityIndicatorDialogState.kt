/*
 * Keeps whether the activity indicator dialog is shown as Compose snapshot state. A map-based
 * Saver stores that flag under one key and rebuilds the state from it, so the value can be kept
 * through saveable state.
 */
package com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver

public class DsActivityIndicatorDialogState(isShow: Boolean = false) {

    /**
     * Backed by mutableStateOf, so composables that read isShow recompose when it is set.
     */
    public var isShow: Boolean by mutableStateOf(isShow)

    public companion object {
        // Save and restore must use the same key. The Boolean cast holds because save only ever
        // writes isShow under it.
        public val Saver: Saver<DsActivityIndicatorDialogState, *> =
            mapSaver(
                save = { mapOf("ds_dialog_is_show" to it.isShow) },
                restore = { DsActivityIndicatorDialogState(it["ds_dialog_is_show"] as Boolean) }
            )
    }
}
