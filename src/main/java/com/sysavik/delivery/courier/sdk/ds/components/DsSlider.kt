package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Slider
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Основной слайдер
 * @param value текущее значение, на которое указывает слайдер
 * @param onValueChange колбэк, который вызывается каждый раз, когда положение слайдера изменяется. Входное значение - это кандидат на новое значение. ползунок не переместится, но значение обновится, если вы решите использовать его значение для обновления.
 * @param modifier модификатор, который будет применен к этому слайдеру
 * @param valueRange диапазон значений, которые этот слайдер может принимать. значение слайдера остается в диапазоне, скорректировав [значение], которое меньше или больше значения valueRange.start или в диапазоне значения valueRange.endInclusive.
 * @param threshold значение, ниже которого слайдер не будет реагировать на изменения
 * @param interactionSource MutableInteractionSource, который будет использоваться для отправки взаимодействий на этом слайдере.
 */
@Composable
fun DsSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    threshold: Float?,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Colours are read from LocalDsColors, so this recomposes when the theme changes. The thumb
    // and active track share the primary colour.
    val colors: SliderColors = SliderDefaults.colors(
        thumbColor = LocalDsColors.current.primary,
        activeTrackColor = LocalDsColors.current.primary,
        inactiveTrackColor = LocalDsColors.current.onSurface.outline
    )
    // A candidate value is passed on only when threshold is null or the value is at least
    // threshold, so 0.3 with threshold 0.5 is dropped and 0.5 itself is kept. A dropped value
    // never reaches the caller's state, so the thumb stays where it was.
    Slider(
        value = value,
        onValueChange = { newValue ->
            if (threshold == null || newValue >= threshold) onValueChange(newValue)
        },
        modifier = modifier,
        valueRange = valueRange,
        interactionSource = interactionSource,
        colors = colors,
    )
}
