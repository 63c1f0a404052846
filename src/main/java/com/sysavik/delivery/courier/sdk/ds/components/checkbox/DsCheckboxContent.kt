/*
 * Lays out a checkbox with a label column beside it and makes the row respond to taps. Both public
 * overloads delegate to DsCheckboxContentImpl. One builds the label from a title and an optional
 * subtitle; the other takes any composable content.
 */
package com.sysavik.delivery.courier.sdk.ds.components.checkbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Unlike the content overload, modifier has no default here.
 */
@Composable
fun DsCheckboxContent(
  checked: Boolean,
  text: String,
  onClick: () -> Unit,
  modifier: Modifier,
  subtitle: String? = null,
  paddings: DsPaddings = DsPaddings.VerticalMedium
) {
  DsCheckboxContentImpl(
    checked = checked,
    modifier = modifier,
    paddings = paddings,
    onClick = onClick,
    content = {
      Body1Text(text = text)
      if (subtitle != null) {
        // When subtitle is null, only the title is shown. An empty string still adds a second
        // line.
        Body2Text(
          text = subtitle,
          color = LocalDsColors.current.onSurface.medium
        )
      }
    }
  )
}

@Composable
fun DsCheckboxContentImpl(
  checked: Boolean,
  content: @Composable () -> Unit,
  onClick: () -> Unit,
  modifier: Modifier,
  paddings: DsPaddings,
) {
  // Padding comes before clickableNoRipple, so the padded margin falls outside the clickable area.
  Row(
    modifier = modifier
      .padding(
        horizontal = paddings.horizontalPadding,
        vertical = paddings.verticalPadding
      )
      .clickableNoRipple(onClick),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.Top
  ) {
    // Top alignment keeps the checkbox level with the first text line when the label wraps.
    DsCheckbox(checked = checked)
    // weight(1f) gives the column the width left after the checkbox and the 16dp gap, so long text
    // wraps.
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) { content() }
  }
}

@Composable
fun DsCheckboxContent(
  checked: Boolean,
  content: @Composable () -> Unit,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  paddings: DsPaddings = DsPaddings.VerticalMedium
) {
  DsCheckboxContentImpl(
    checked = checked,
    modifier = modifier,
    paddings = paddings,
    onClick = onClick,
    content = content
  )
}
