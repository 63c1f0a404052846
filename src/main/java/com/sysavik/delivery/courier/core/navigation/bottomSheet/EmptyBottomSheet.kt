/*
 * Provides a composable that draws only an empty box with no size or styling.
 */
package com.sysavik.delivery.courier.core.navigation.bottomSheet

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun EmptyBottomSheet() {
    Box(modifier = Modifier)
}
