/*
 * Draws a dimmed overlay over the camera view, cuts a shape out of it and can draw a white border
 * over that cutout. CameraMask builds a draw lambda, remembered per MaskUi and density, that
 * parses the path strings and scales them to the canvas width minus a correction. It shifts them
 * down by a quarter of the canvas height. CameraMaskImpl paints the dim fill and then runs that
 * lambda on the same offscreen layer.
 */
package com.sysavik.delivery.courier.sdk.camera.ui

import android.graphics.Matrix
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import com.sysavik.delivery.courier.sdk.camera.model.MaskUi
import kotlin.math.roundToInt

private val defaultLayoutDirection = LayoutDirection.Ltr

@Composable
fun CameraMask(modifier: Modifier, ui: MaskUi) {
    val density = LocalDensity.current

    // Paths are parsed inside the lambda, so each draw pass starts from unscaled paths and the
    // in-place transforms below never build up across frames.
    val draw: DrawScope.() -> Unit = remember(ui, density) {
        draw@{
            val shapePath = ui.pathData.createPath()
            val borderPath = ui.bordersData?.createPath()
            val shapePathBounds = shapePath.getBounds()

            // Example: width 1080.4 rounds to 1080, and a correctWidth of 40px leaves 1040. With
            // shape bounds of 200x100, the height becomes 520, so the aspect ratio is kept.
            val scaledWidth = size.width.roundToInt() - ui.correctWidth.roundToPx()
            val sizeScale = Size(
                width = scaledWidth.toFloat(),
                height = scaledWidth / shapePathBounds.size.width * shapePathBounds.size.height,
            )

            // Shape

            val verticalOffset = (size.height / 4)
            drawContext.transform.translate(0f, verticalOffset)

            try {
                // Scales the path in place around the origin, by 1040/200 and 520/100 (both 5.2)
                // in the example above, so any offset from the origin is scaled too.
                shapePath.asAndroidPath().transform(
                    Matrix().also {
                        it.postScale(
                            sizeScale.width / shapePathBounds.size.width,
                            sizeScale.height / shapePathBounds.size.height
                        )
                    }
                )

                // Clears the shape out of the dimmed overlay
                drawOutline(
                    outline = Outline.Generic(shapePath),
                    color = Color.Transparent,
                    blendMode = BlendMode.Clear,
                )
            } finally {
                // Restoring the translation in finally means the border starts from the
                // untranslated origin even if drawing the shape throws.
                drawContext.transform.translate(0f, -verticalOffset)
            }

            //Border

            borderPath ?: return@draw

            val verticalOffsetBorder = size.height / 4
            val horizontalOffsetBorder = ui.borderPaddings.roundToPx()
            drawContext.transform.translate(horizontalOffsetBorder.toFloat(), verticalOffsetBorder)

            try {
                val borderBound = borderPath.getBounds()

                borderPath.asAndroidPath().transform(
                    Matrix().also {
                        // The border is scaled from its own bounds to the same target size, so it
                        // matches the cutout even if its path uses other coordinates.
                        it.postScale(
                            sizeScale.width / borderBound.size.width,
                            sizeScale.height / borderBound.size.height
                        )
                    }
                )

                drawOutline(
                    outline = Outline.Generic(borderPath),
                    color = Color.White,
                )
            } finally {
                drawContext.transform.translate(
                    -horizontalOffsetBorder.toFloat(),
                    -verticalOffsetBorder,
                )
            }
        }
    }
    CameraMaskImpl(modifier = modifier, draw = draw)
}

@Composable
private fun CameraMaskImpl(modifier: Modifier, draw: DrawScope.() -> Unit) {
    Canvas(
        modifier = modifier.graphicsLayer {
            // Offscreen compositing keeps BlendMode.Clear inside this layer, so the cutout shows
            // whatever lies beneath the canvas.
            compositingStrategy = CompositingStrategy.Offscreen
        }
    ) {
        // The dim fill must come before draw(), or the Clear blend has nothing to erase.
        drawRect(Color.Black.copy(0.5f))
        draw()
    }
}

private fun String.createPath(): Path {
    val maskPath = Path()
    // The parsed nodes are added to the new empty path.
    PathParser().parsePathString(this).toPath(maskPath)
    return maskPath
}
