package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object DsTheme {

    /**
     * Reads the nearest provided local. ReadOnlyComposable lets Compose skip creating a group for
     * this getter.
     */
    val colors: DsColors
        @Composable
        @ReadOnlyComposable
        get() = LocalDsColors.current

    val typography: DsTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalDsTypography.current

}
