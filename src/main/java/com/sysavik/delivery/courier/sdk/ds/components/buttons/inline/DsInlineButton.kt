/*
 * Two public overloads build an inline button, one with a text label and one with a drawable icon.
 * Both pass into a shared implementation with the other slot set to null. The container is a
 * clickable row without ripple, padded by the size's content padding. The content row draws
 * whichever of icon and text is non-null, in the style's content color. The enabled flag reaches
 * only the click modifier and is never passed to the content.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.inline

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.size.DsInlineButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.style.DsInlineButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/**
 * Компонент Inline Button.
 * Кнопка минимального размера, которая используется в составе других компонентов.
 */
@Composable
public fun DsInlineButton(
  text: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  style: DsInlineButtonStyle = DsInlineButtonStyle.Primary,
  size: DsInlineButtonSize = DsInlineButtonSize.Small,
  enabled: Boolean = true,
) {
  // The text overload passes icon = null, so only the one-line label is drawn.
  DsInlineButtonImpl(
    onClick = onClick,
    text = text,
    icon = null,
    style = style,
    size = size,
    enabled = enabled,
    modifier = modifier,
  )
}

/**
 * Компонент Inline Button.
 * Кнопка минимального размера, которая используется в составе других компонентов.
 */
@Composable
public fun DsInlineButton(
  @DrawableRes icon: Int,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  style: DsInlineButtonStyle = DsInlineButtonStyle.Primary,
  size: DsInlineButtonSize = DsInlineButtonSize.Small,
  enabled: Boolean = true,
) {
  // The icon overload passes text = null, so the content shows only a 24 dp icon.
  DsInlineButtonImpl(
    onClick = onClick,
    text = null,
    icon = icon,
    style = style,
    size = size,
    enabled = enabled,
    modifier = modifier,
  )
}

/**
 * The work is split in two: the container takes click, enabled and size padding, while the content
 * takes style only.
 */
@Composable
private fun DsInlineButtonImpl(
  onClick: () -> Unit,
  text: String?,
  icon: Int?,
  enabled: Boolean,
  style: DsInlineButtonStyle,
  size: DsInlineButtonSize,
  modifier: Modifier = Modifier,
) {
  DsInlineButtonContainer(
    modifier = modifier,
    onClick = onClick,
    size = size,
    enabled = enabled,
  ) {
    DsInlineButtonContent(
      icon = icon,
      text = text,
      style = style,
    )
  }
}

@Composable
private fun DsInlineButtonContent(
  text: String?,
  icon: Int?,
  style: DsInlineButtonStyle,
) {
  // With both slots set, the icon would come first and the text after it, 8 dp apart. Each public
  // overload sets only one of them.
  Row(
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    icon?.let {
      // The content description is null, so this icon carries no accessibility label of its own.
      Icon(
        painterResource(it),
        null,
        Modifier.size(24.dp),
        style.contentColor,
      )
    }
    text?.let {
      // Limiting the label to one line with an ellipsis keeps long text from growing the button's
      // height.
      DsText(
        text = it,
        style = LocalDsTypography.current.button,
        modifier = Modifier,
        color = style.contentColor,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
    }
  }
}

/**
 * The click modifier comes before the padding, so the padded area around the content also responds
 * to taps.
 */
@Composable
private fun DsInlineButtonContainer(
  onClick: () -> Unit,
  modifier: Modifier,
  enabled: Boolean,
  size: DsInlineButtonSize,
  content: @Composable RowScope.() -> Unit,
) = Row(
  modifier
    .clickableNoRipple(
      onClick = onClick,
      enabled = enabled,
    )
    .padding(size.contentPadding),
  horizontalArrangement = Arrangement.Center,
  verticalAlignment = Alignment.CenterVertically,
  content = content,
)
