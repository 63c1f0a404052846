/*
 * Builds a RowScope composable lambda that shows title through Body2Text, with the medium
 * onSurface color read from LocalDsColors when the lambda composes.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal fun Body2TextContent(title: String): @Composable RowScope.() -> Unit = {
    Body2Text(
        text = title,
        color = LocalDsColors.current.onSurface.medium
    )
}
