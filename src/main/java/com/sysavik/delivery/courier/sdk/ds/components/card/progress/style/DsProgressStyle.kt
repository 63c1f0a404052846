/*
 * Maps three status levels to colors read from the current theme, so each color is resolved during
 * composition and follows theme changes. Because the color getter is composable, it can only be
 * read inside a composition. The companion holds one shared instance of each style for callers to
 * pass in.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.progress.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsProgressStyle {

    /**
     * These annotations fix the getter's JVM name as getColor on the interface and on each
     * override.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getColor")
    @get:Composable
    val color: Color

    class Error : DsProgressStyle {
        @Suppress("INAPPLICABLE_JVM_NAME")
        override val color: Color
            @JvmName("getColor")
            @Composable
            get() = LocalDsColors.current.error.onSurface
    }

    class Warning : DsProgressStyle {
        @Suppress("INAPPLICABLE_JVM_NAME")
        override val color: Color
            @JvmName("getColor")
            @Composable
            get() = LocalDsColors.current.warning.onSurface

    }

    class Success : DsProgressStyle {
        @Suppress("INAPPLICABLE_JVM_NAME")
        override val color: Color
            @JvmName("getColor")
            @Composable
            get() = LocalDsColors.current.success.onSurface

    }

    companion object {
        val Success: Success = Success()
        val Warning: Warning = Warning()
        val Error: Error = Error()
    }
}
