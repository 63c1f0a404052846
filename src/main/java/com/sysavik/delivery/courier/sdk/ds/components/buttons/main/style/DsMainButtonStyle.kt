/*
 * Supplies the colors for main buttons through composable lookups that read the current
 * design-system palette from LocalDsColors, so every lookup must run inside composition. Each
 * style answers four questions: the fill color, the content color, and an optional solid or dashed
 * border color. Only Primary changes with the enabled flag; every other style ignores it. The
 * companion object holds one shared instance of each style for callers to pick from.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * A null result from either border lookup means the style supplies no border color of that kind.
 */
interface DsMainButtonStyle {
	@Composable
	fun backgroundColor(enabled: Boolean): Color

	@Composable
	fun contentColor(): Color

	@Composable
	fun borderColor(enabled: Boolean): Color?

	@Composable
	fun dashedBorderColor(enabled: Boolean): Color?

	class Primary : DsMainButtonStyle {
		@Composable
		override fun backgroundColor(enabled: Boolean): Color =
			when {
				// For example, enabled = false gives onSurface.disable instead of primary.
				enabled -> LocalDsColors.current.primary
				else -> LocalDsColors.current.onSurface.disable
			}

		@Composable
		override fun contentColor(): Color = LocalDsColors.current.onPrimary.high

		@Composable
		override fun borderColor(enabled: Boolean): Color? = null

		@Composable
		override fun dashedBorderColor(enabled: Boolean): Color? = null
	}

	class Secondary : DsMainButtonStyle {
		@Composable
		override fun backgroundColor(enabled: Boolean): Color =
			LocalDsColors.current.onSurface.outline

		@Composable
		override fun contentColor(): Color = LocalDsColors.current.onSurface.high

		@Composable
		override fun borderColor(enabled: Boolean): Color? = null

		@Composable
		override fun dashedBorderColor(enabled: Boolean): Color? = null
	}

	class OutlinePrimary : DsMainButtonStyle {
		@Composable
		override fun backgroundColor(enabled: Boolean): Color =
			Color.Transparent

		@Composable
		override fun contentColor(): Color = LocalDsColors.current.primary

		@Composable
		override fun borderColor(enabled: Boolean): Color? =
			LocalDsColors.current.primary

		@Composable
		override fun dashedBorderColor(enabled: Boolean): Color? = null
	}

	/**
	 * This is the only style that has a dashed border color and no solid one.
	 */
	class OutlineSecondary : DsMainButtonStyle {
		@Composable
		override fun backgroundColor(enabled: Boolean): Color =
			Color.Transparent

		@Composable
		override fun contentColor(): Color = LocalDsColors.current.primary

		@Composable
		override fun borderColor(enabled: Boolean): Color? = null

		@Composable
		override fun dashedBorderColor(enabled: Boolean): Color? =
			LocalDsColors.current.primary
	}

	/**
	 * Transparent fill with a neutral outline-colored border and high-emphasis onSurface content.
	 */
	class OutlineTertiary : DsMainButtonStyle {
		@Composable
		override fun backgroundColor(enabled: Boolean): Color =
			Color.Transparent

		@Composable
		override fun contentColor(): Color = LocalDsColors.current.onSurface.high

		@Composable
		override fun borderColor(enabled: Boolean): Color? =
			LocalDsColors.current.onSurface.outline

		@Composable
		override fun dashedBorderColor(enabled: Boolean): Color? = null
	}

	/**
	 * The property names match the nested class names, so DsMainButtonStyle.Primary used as a
	 * value resolves to this shared instance.
	 */
	companion object {
		val Primary: Primary = Primary()
		val Secondary: Secondary = Secondary()
		val OutlinePrimary: OutlinePrimary = OutlinePrimary()
		val OutlineSecondary: OutlineSecondary = OutlineSecondary()
		val OutlineTertiary: OutlineTertiary = OutlineTertiary()
	}
}
