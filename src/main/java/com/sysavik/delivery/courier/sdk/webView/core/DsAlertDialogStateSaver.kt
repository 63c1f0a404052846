/*
 * Flattens a DsAlertDialogState into a map of title, message, both button texts and the show flag,
 * for Compose saved-state handling.
 */
package com.sysavik.delivery.courier.sdk.webView.core

import androidx.compose.runtime.saveable.SaverScope
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState

class DsAlertDialogStateSaver : (SaverScope, DsAlertDialogState) -> Any? {
    override fun invoke(saverScope: SaverScope, dialogState: DsAlertDialogState): Any? {
        return with(dialogState) {
            // Keys must match DsAlertDialogStateRestorer exactly; renaming one side loses that
            // field on restore, or throws for the show flag.
            mapOf(
                "ds_alert_dialog_title" to title,
                "ds_alert_dialog_message" to message,
                "ds_alert_dialog_pos_button" to positiveButtonText,
                "ds_alert_dialog_neg_button" to negativeButtonText,
                "ds_alert_dialog_is_show" to isShow
            )
        }
    }
}
