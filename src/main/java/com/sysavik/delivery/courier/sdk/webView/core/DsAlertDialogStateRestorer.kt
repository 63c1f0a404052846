/*
 * Rebuilds a DsAlertDialogState from a saved map, reading the same keys that
 * DsAlertDialogStateSaver writes.
 */
package com.sysavik.delivery.courier.sdk.webView.core

import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState

class DsAlertDialogStateRestorer : (Map<String, Any?>) -> DsAlertDialogState {
    override fun invoke(savedMap: Map<String, Any?>): DsAlertDialogState {
        // The show flag is cast to non-null Boolean, so a map without that key throws instead of
        // returning a state.
        return DsAlertDialogState(
            savedMap[ "ds_alert_dialog_title" ] as String?,
            savedMap[ "ds_alert_dialog_message" ] as String?,
            savedMap[ "ds_alert_dialog_pos_button" ] as String?,
            savedMap[ "ds_alert_dialog_neg_button" ] as String?,
            savedMap[ "ds_alert_dialog_is_show" ] as Boolean
        )
    }
}
