/*
 * Renders a waypoint name as a label in the high-emphasis on-surface color, wrapping to at most
 * five lines, as one implementation of the waypoint title delegate.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

class ActiveWaypointTitleUiDelegate(val waypointName: String) : WaypointTitleUiDelegate {

    @Composable
    override fun PointTitle(modifier: Modifier) {
        LabelText(
            text = waypointName,
            modifier = modifier,
            color = LocalDsColors.current.onSurface.high,
            maxLines = 5,
        )
    }

    /**
     * Equality and hashing use only the name, so two instances built from the same name are equal,
     * while a delegate of any other class never is.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is ActiveWaypointTitleUiDelegate -> waypointName == other.waypointName
        else -> false
    }

    override fun hashCode(): Int {
        return waypointName.hashCode()
    }
}
