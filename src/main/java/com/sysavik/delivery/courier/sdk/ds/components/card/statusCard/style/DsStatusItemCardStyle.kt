/*
 * Supplies the icon and the icon and text colors for a status card in one of four states. Each
 * state is a stateless class; its color getters read LocalDsColors.current, so they can only be
 * read during composition and follow the current theme on every read. The companion holds one
 * shared instance per state.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.style

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Стиль отображения статус-карточки:
 * иконка и цвета текста берутся именно из стиля.
 */
interface DsStatusItemCardStyle {

    /**
     * A plain getter, unlike the colors, so it can be read outside composition.
     */
    @get:DrawableRes
    val iconRes: Int

    @get:Composable
    val iconColor: Color

    @get:Composable
    val primaryTextColor: Color

    @get:Composable
    val secondaryTextColor: Color

    /**
     * The icon and both text lines share the success onSurface color.
     */
    class Success : DsStatusItemCardStyle {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_success_filled

        @get:Composable
        override val iconColor: Color
            get() = LocalDsColors.current.success.onSurface

        @get:Composable
        override val primaryTextColor: Color
            get() = LocalDsColors.current.success.onSurface

        @get:Composable
        override val secondaryTextColor: Color
            get() = LocalDsColors.current.success.onSurface
    }

    /**
     * Like Success, but uses the error palette.
     */
    class Error : DsStatusItemCardStyle {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_close_filled

        @get:Composable
        override val iconColor: Color
            get() = LocalDsColors.current.error.onSurface

        @get:Composable
        override val primaryTextColor: Color
            get() = LocalDsColors.current.error.onSurface

        @get:Composable
        override val secondaryTextColor: Color
            get() = LocalDsColors.current.error.onSurface
    }

    /**
     * The texts keep standard high and medium emphasis, and the icon uses the disable tone.
     */
    class InProgress : DsStatusItemCardStyle {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_progress_outline

        @get:Composable
        override val iconColor: Color
            get() = LocalDsColors.current.onSurface.disable

        @get:Composable
        override val primaryTextColor: Color
            get() = LocalDsColors.current.onSurface.high

        @get:Composable
        override val secondaryTextColor: Color
            get() = LocalDsColors.current.onSurface.medium
    }

    /**
     * Differs from InProgress only in its icon and the outline tone for that icon.
     */
    class Empty : DsStatusItemCardStyle {
        override val iconRes: Int
            @DrawableRes get() = R.drawable.ic_deselected_outline

        @get:Composable
        override val iconColor: Color
            get() = LocalDsColors.current.onSurface.outline

        @get:Composable
        override val primaryTextColor: Color
            get() = LocalDsColors.current.onSurface.high

        @get:Composable
        override val secondaryTextColor: Color
            get() = LocalDsColors.current.onSurface.medium
    }

    /**
     * These classes don't override equals, so a freshly constructed Success() is not equal to
     * these instances.
     */
    companion object {
        val Success = Success()
        val Error = Error()
        val InProgress = InProgress()
        val Empty = Empty()
    }
}
