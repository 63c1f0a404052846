/*
 * Defines the two looks of the lock card, each giving two text colours from the current
 * LocalDsColors theme and a drawable for the icon. Unlock uses the high-emphasis and success
 * colours, while Lock greys out both texts with the disable colour.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.lock.style

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsLockCardStyle {

    @Composable
    fun getPrimaryContentColor(): Color

    @Composable
    fun getSecondaryContentColor(): Color

    @DrawableRes
    fun getIconRes(): Int

    companion object {
        /**
         * Neither style holds any state, so every card can share these single instances.
         */
        val Unlock: Unlock = Unlock()

        val Lock: Lock = Lock()
    }

    class Unlock : DsLockCardStyle {

        @Composable
        override fun getPrimaryContentColor(): Color = LocalDsColors.current.onSurface.high

        @Composable
        override fun getSecondaryContentColor(): Color = LocalDsColors.current.success.onSurface

        override fun getIconRes(): Int = R.drawable.ic_complete_outline
    }

    class Lock : DsLockCardStyle {

        @Composable
        override fun getPrimaryContentColor(): Color = LocalDsColors.current.onSurface.disable

        @Composable
        override fun getSecondaryContentColor(): Color = LocalDsColors.current.onSurface.disable

        override fun getIconRes(): Int = R.drawable.ic_lock_outline
    }
}
