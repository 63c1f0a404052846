/*
 * Lets composables read this view model from the tree, giving null when none is provided.
 */
package com.sysavik.delivery.courier.bdui.ui.generic

import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalBDUIGenericViewModel =
    staticCompositionLocalOf<BDUIGenericViewModel?> { null }
