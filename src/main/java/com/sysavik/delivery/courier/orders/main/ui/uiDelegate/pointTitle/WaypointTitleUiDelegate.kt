/*
 * Declares a single composable that draws a waypoint title using a caller-supplied modifier.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface WaypointTitleUiDelegate {

    @Composable
    fun PointTitle(modifier: Modifier)
}
