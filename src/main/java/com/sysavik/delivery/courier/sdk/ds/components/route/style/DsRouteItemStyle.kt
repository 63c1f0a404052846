/*
 * Supplies the colors for a route item in one of four states: default, planned, active and done.
 * Each state is a stateless class whose four composable getters read the design-system palette
 * from LocalDsColors. The getters therefore work only inside a composition, and they follow any
 * theme supplied further up the tree. Callers pick one of the shared companion instances and ask
 * it for the fill, border, content and line colors.
 */
package com.sysavik.delivery.courier.sdk.ds.components.route.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsRouteItemStyle {

    @Composable
    fun fillColor(): Color

    @Composable
    fun borderColor(): Color

    @Composable
    fun contentColor(): Color

    @Composable
    fun lineColor(): Color

    /**
     * Shared instances, so callers can compare or pass a style without building a new one; the
     * classes hold no fields, so one instance per state is enough.
     */
    companion object {
        val Default: Default = Default()
        val Planned: Planned = Planned()
        val Active: Active = Active()
        val Done: Done = Done()
    }

    /**
     * Same medium onSurface tone for border, content and line over a transparent fill, so the item
     * is drawn as an outline only.
     */
    class Default : DsRouteItemStyle {

        @Composable
        override fun fillColor(): Color =
            Color.Transparent

        @Composable
        override fun borderColor(): Color =
            LocalDsColors.current.onSurface.medium

        @Composable
        override fun contentColor(): Color =
            LocalDsColors.current.onSurface.medium

        @Composable
        override fun lineColor(): Color =
            LocalDsColors.current.onSurface.medium
    }

    class Planned : DsRouteItemStyle {

        @Composable
        override fun fillColor(): Color =
            Color.Transparent

        @Composable
        override fun borderColor(): Color =
            LocalDsColors.current.onSurface.disable

        @Composable
        override fun contentColor(): Color =
            LocalDsColors.current.onSurface.disable

        @Composable
        override fun lineColor(): Color =
            LocalDsColors.current.onSurface.disable
    }

    /**
     * Of the four states, only this one has a filled background; content uses onPrimary.high to
     * stay readable on that primary fill.
     */
    class Active : DsRouteItemStyle {

        @Composable
        override fun fillColor(): Color =
            LocalDsColors.current.primary

        @Composable
        override fun borderColor(): Color =
            LocalDsColors.current.primary

        @Composable
        override fun contentColor(): Color =
            LocalDsColors.current.onPrimary.high

        /**
         * The connecting line stays in the disabled tone even though the fill and border are
         * primary.
         */
        @Composable
        override fun lineColor(): Color =
            LocalDsColors.current.onSurface.disable
    }

    class Done : DsRouteItemStyle {

        @Composable
        override fun fillColor(): Color =
            Color.Transparent

        @Composable
        override fun borderColor(): Color =
            LocalDsColors.current.onSurface.disable

        /**
         * Only the content takes the success color; the border and line keep the disabled tone
         * used by Planned.
         */
        @Composable
        override fun contentColor(): Color =
            LocalDsColors.current.success.onSurface

        @Composable
        override fun lineColor(): Color =
            LocalDsColors.current.onSurface.disable
    }
}
