/*
 * Defines the notice card's variants, each pairing a leading icon drawable with a background
 * colour and a content colour. The icon is a plain resource id fixed when the style is created.
 * Both colours are @Composable getters that read LocalDsColors, so they can only be read during
 * composition and follow the current theme. Variants differ only in which theme slots and icon
 * they pick, and the companion exposes one shared instance of each.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.notice.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsNoticeCardStyle {

  /**
   * Drawable resource id. Unlike the colours, it is an ordinary property, so code outside
   * composition can read it.
   */
  val leadIconRes: Int

  /**
   * Each variant sets this together with contentColor. Both are looked up in the theme on every
   * access, not stored.
   */
  val backgroundColor: Color
    @Composable
    get

  val contentColor: Color
    @Composable
    get

  /**
   * Neutral and Info differ only in background: Neutral uses the default surface and Info uses the
   * outline colour.
   */
  class Neutral : DsNoticeCardStyle {
    override val leadIconRes: Int = R.drawable.ic_info_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.surface.default

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.high
  }

  class Info : DsNoticeCardStyle {
    override val leadIconRes: Int = R.drawable.ic_info_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.outline

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.high
  }

  /**
   * Disable keeps Info's background and icon but drops the content from the high to the medium
   * on-surface colour.
   */
  class Disable : DsNoticeCardStyle {
    override val leadIconRes: Int = R.drawable.ic_info_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.outline

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.medium
  }

  /**
   * Marker reads the inverted surface and on-surface pair.
   */
  class Marker : DsNoticeCardStyle {
    override val leadIconRes: Int = R.drawable.ic_info_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.surface.invert

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.invert
  }

  class Surge : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_surge_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.surge.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.surge.onSurface
  }

  /**
   * Contrast variants turn the base variant's content colour into the background and put
   * onPrimary.high on top. For example, SurgeContrast's background is Surge's contentColor,
   * surge.onSurface.
   */
  class SurgeContrast : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_surge_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.surge.onSurface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onPrimary.high
  }

  class Incentive : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_quest_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.incentive.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.incentive.onSurface
  }

  /**
   * Same swap as SurgeContrast, using the incentive colours.
   */
  class IncentiveContrast : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_quest_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.incentive.onSurface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onPrimary.high
  }

  /**
   * Pay and Success read identical colours; only the icon tells them apart.
   */
  class Pay : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_pay_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.success.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.success.onSurface
  }

  /**
   * PayNeutral takes both colours from onPrimary, high and invert, instead of the success slots,
   * and keeps only the pay icon.
   */
  class PayNeutral : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_pay_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.onPrimary.high

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onPrimary.invert
  }

  class PayContrast : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_pay_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.success.onSurface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.onPrimary.high
  }

  class Success : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_success_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.success.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.success.onSurface
  }

  /**
   * Warning shows the info icon with the warning colours.
   */
  class Warning : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_info_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.warning.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.warning.onSurface
  }

  class Error : DsNoticeCardStyle {

    override val leadIconRes: Int = R.drawable.ic_attention_outline

    override val backgroundColor: Color
      @Composable
      get() = LocalDsColors.current.error.surface

    override val contentColor: Color
      @Composable
      get() = LocalDsColors.current.error.onSurface
  }

  /**
   * One shared instance per variant, fourteen in all. None holds per-card state, so one object can
   * serve every card using that variant.
   */
  companion object {
    val Neutral = Neutral()
    val Info = Info()
    val Disable = Disable()
    val Marker = Marker()
    val Surge = Surge()
    val SurgeContrast = SurgeContrast()
    val Incentive = Incentive()
    val IncentiveContrast = IncentiveContrast()
    val Pay = Pay()
    val PayNeutral = PayNeutral()
    val PayContrast = PayContrast()
    val Success = Success()
    val Warning = Warning()
    val Error = Error()
  }
}
