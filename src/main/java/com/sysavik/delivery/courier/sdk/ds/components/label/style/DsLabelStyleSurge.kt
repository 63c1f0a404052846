/*
 * Surge label look: surge-toned content on the surge surface plus the surge outline icon, with
 * colors given as theme values and as resource ids.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object DsLabelStyleSurge : DsLabelStyle {

    override val contentColor: Color @Composable
    get() = LocalDsColors.current.surge.onSurface
    override val contentColorRes: Int = R.color.ds_surge

    /**
     * Surge.onSurface colors the text here, while DsLabelStyleSurgeContrast moves that same token
     * to the background.
     */
    override val backgroundColor: Color @Composable
    get() = LocalDsColors.current.surge.surface
    override val backgroundColorRes: Int = R.color.ds_surge_surface

    override val drawableRes: Int = R.drawable.ic_surge_outline

}
