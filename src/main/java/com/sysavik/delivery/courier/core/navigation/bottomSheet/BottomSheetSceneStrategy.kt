package com.sysavik.delivery.courier.core.navigation.bottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Has a throwing default, so any composable reading it fails unless it runs inside
 * BottomSheetScene content.
 */
@OptIn(ExperimentalMaterial3Api::class)
public val LocalBottomSheetState: ProvidableCompositionLocal<SheetState> =
    staticCompositionLocalOf<SheetState> { error("Sheet state not provided") }
