/*
 * Design-time preview of UpdateRecommendedScreen on a fixed background color, with both callbacks
 * left empty so taps do nothing.
 */
package com.sysavik.delivery.courier.update.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    showBackground = true,
    backgroundColor = 0xFFE7E7E7
)

@Composable
fun UpdateRecommendedScreenPreview() {
    UpdateRecommendedScreen(
        onRefresh = {
        },
        onNotNow = {

        },
    )
}
