/*
 * Passes an optional copy-click handler down the composition tree to composables.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reads give null when nothing is provided; being static, a new value recomposes the whole
 * provided subtree.
 */
public val LocalBDUICopyClickHandler: ProvidableCompositionLocal<BDUICopyClickHandler?> =
    staticCompositionLocalOf { null }
