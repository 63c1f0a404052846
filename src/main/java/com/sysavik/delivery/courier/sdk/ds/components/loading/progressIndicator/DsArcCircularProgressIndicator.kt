/*
 * Draws a progress arc that leaves a 120° gap at the bottom, with optional min/max captions near
 * the arc's ends and optional content in the middle. The composable derives the arc height from
 * the width, the stroke and the caption line height. A remembered MeasurePolicy then places each
 * child by its layoutId tag. Children are matched by tag, not by position, so every emitted child
 * must carry one of the enum's tags.
 */
package com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * UI компонент индикации прогресса в виде дуги с центрируемым контентом
 *
 * @param progress Заполнение в диапазоне 0.0f-1.0f
 * @param width Ширина всего компонента, от нее зависит высота
 * @param color Цвет заполнения
 * @param strokeWidth Ширина дуги
 * @param trackColor Цвет дуги
 * @param cap Форма дуги
 * @param centerContent Центрируемый контент
 * @param minText Текст для отображения под углом в 20%
 * @param maxText Текст для отображения под углом в 160%
 */
@Composable
fun DsArcCircularProgressIndicator(
    progress: Float,
    modifier: Modifier,
    width: Dp = ArcIndicatorDefaultWidth,
    color: Color = LocalDsColors.current.primary,
    strokeWidth: Dp = DefaultCircularIndicatorStrokeWidth,
    trackColor: Color = LocalDsColors.current.onSurface.outline,
    cap: StrokeCap = StrokeCap.Round,
    centerContent: (@Composable (Modifier)-> Unit)? = null,
    minText: String? = null,
    maxText: String? = null,
    textColor: Color = LocalDsColors.current.onSurface.medium,
) {
    // Out-of-range input is clamped, so 1.3 draws a full arc and -0.2 draws an empty one; the same
    // clamped value feeds the progress semantics.
    val coercedProgress = progress.coerceIn(0f, 1f)
    val density = LocalDensity.current

    val stroke = with(density) { Stroke(width = strokeWidth.toPx(), cap = cap) }

    /**
     * Высота компонента
     * Добавляет к половине strokeWidth половину ширины компонента, умноженную на 1.5,
     * а также половину высоты min/max текста, если он установлен
     */
    val extraTextHeight  = if(minText ==null && maxText == null){
        0.dp
    } else{
        with(density) { LocalDsTypography.current.caption.lineHeight.toDp() } / 2
    }
    // For example, with width 196.dp, a 4.dp stroke and no texts this gives 2 + 147 = 149.dp.
    val arcHeight = strokeWidth / 2 + width / 2 * 1.5f  + extraTextHeight
    // The policy captures arcHeight, extraTextHeight and width, so these are the keys; changing
    // any of them rebuilds it.
    val measurePolicy = remember(key1 = arcHeight, key2 = extraTextHeight, width) {
        MeasurePolicy { measurables, constraints: Constraints ->
            val arcPlaceable = measurables.first { it.layoutId == DsArcCircularProgressIndicatorLayout.Arc }.measure(constraints)
            val minTextPlaceable = measurables.firstOrNull { it.layoutId == DsArcCircularProgressIndicatorLayout.MinText }?.measure(constraints)
            val maxTextPlaceable = measurables.firstOrNull { it.layoutId == DsArcCircularProgressIndicatorLayout.MaxText }?.measure(constraints)
            val centerPlaceable = measurables.firstOrNull { it.layoutId == DsArcCircularProgressIndicatorLayout.CenterComponent }?.measure(constraints)

            // This subtracts the added half line twice, so the captions' top edge sits half a
            // caption line above the bare arc height.
            val textVerticalPos = (arcHeight - extraTextHeight * 2).roundToPx()
            /**
             * Высота прямоугольника от самой правой точки дуги по оси y до самой высокой точки дуги (лежит на оси симметрии)
             */
            val arcBoundWithAndHeight = (width - arcHeight).roundToPx()

            /**
             * Ширина правой части треугольника, состоящего их arcBoundWithAndHeight, cosWidth, и стороны дуги
             */
            val cosWidth = (cos(PI /3) * arcBoundWithAndHeight) //угол 60 градусов, тригонометрический круг
            // Left caption starts cosWidth plus the padding from the left edge; 23.5 rounds to 24,
            // giving 32px in the example.
            val leftTextPos = cosWidth.roundToInt() + (ArcTextPadding).roundToPx()
            // The caption's own width is subtracted so its right edge mirrors the left caption's
            // left edge.
            val rightTextPos = width.roundToPx() - cosWidth.roundToInt() - (maxTextPlaceable?.width ?: 0) - (ArcTextPadding).roundToPx()
            layout(
                width = width.roundToPx(),
                height = (arcHeight).roundToPx()
            ) {
                arcPlaceable.placeRelative(x = 0, y = 0)
                minTextPlaceable?.placeRelative(x = leftTextPos, y = textVerticalPos)
                maxTextPlaceable?.placeRelative(x = rightTextPos, y = textVerticalPos)
                // Center content is centered on the component's horizontal middle and on half of
                // arcHeight, not on the circle's center.
                centerPlaceable?.placeRelative(
                    x = (width / 2f).roundToPx() - (centerPlaceable.width / 2),
                    y = (arcHeight / 2).roundToPx() - (centerPlaceable.height / 2)
                )
            }
        }
    }

    Layout(
        modifier = modifier,
        measurePolicy = measurePolicy,
        content = {
            CompositionLocalProvider(LocalContentColor provides color) {
                Canvas(
                    modifier = Modifier
                        .layoutId(DsArcCircularProgressIndicatorLayout.Arc)
                        .progressSemantics(coercedProgress)
                        .width(width)
                        .height(arcHeight)

                ) {

                    // Compose angles run clockwise from 3 o'clock, so 150° to 390° covers the top
                    // and leaves the gap centered at the bottom (90°).
                    val startAngle = 150f
                    val sweep = 240f //360 - 120 градусов фигуры

                    // The track is drawn first so the progress arc, drawn with the same start
                    // angle and stroke, paints over it.
                    drawCircularIndicator(startAngle, sweep, trackColor, stroke)
                    drawCircularIndicator(startAngle, sweep * coercedProgress, color, stroke)
                }
                minText?.let { MinMaxCaptionText(layout  = DsArcCircularProgressIndicatorLayout.MinText, text = minText, color = textColor) }
                maxText?.let { MinMaxCaptionText(layout  = DsArcCircularProgressIndicatorLayout.MaxText, text = maxText, color = textColor) }
                // The tagged Modifier must be applied by the caller's content, or the policy
                // cannot find and place it.
                centerContent?.invoke(Modifier.layoutId(DsArcCircularProgressIndicatorLayout.CenterComponent))
            }
        }
    )
}


/**
 * Captions use the caption style, whose line height also sets extraTextHeight, and wrap to at most
 * three lines.
 */
@Composable
private fun MinMaxCaptionText(layout: DsArcCircularProgressIndicatorLayout, text:String, color: Color) {
    DsText(
        text = text,
        style = LocalDsTypography.current.caption,
        modifier = Modifier.layoutId(layout),
        maxLines = 3,
        color = color
    )
}

/**
 * Tags that the measure policy uses to find each child among the measurables.
 */
private enum class DsArcCircularProgressIndicatorLayout {
    Arc, MinText, MaxText, CenterComponent,
}

private val ArcIndicatorDefaultWidth = 196.dp
/**
 * Horizontal gap between each arc end's cosWidth offset and its caption.
 */
private val ArcTextPadding = 8.dp
