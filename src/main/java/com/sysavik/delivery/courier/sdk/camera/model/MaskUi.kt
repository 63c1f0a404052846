/*
 * Camera mask data: a path string, an optional borders string, and width and padding dimensions
 * defaulting to 0.dp.
 */
package com.sysavik.delivery.courier.sdk.camera.model

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class MaskUi(
    val pathData: String,
    val bordersData: String? = null,
    val correctWidth: Dp = 0.dp,
    val borderPaddings: Dp = 0.dp,
)
