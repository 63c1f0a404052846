/*
 * Maps each incentive state to its look. The colour, decoration and brush entries are composable
 * lambdas because they read LocalDsColors.current, which can only be read during composition, so
 * the values follow the current theme.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * How an incentive's state looks: the progress bar style, the bonus colour and decoration (a failed
 * bonus is struck through) and the gradient behind the details header.
 */
enum class IncentiveStateUi(
    val progressStyle: DsProgressStyle,
    val textColor: @Composable () -> Color,
    val textDecoration: @Composable () -> TextDecoration?,
    val backgroundColor: @Composable () -> Brush,
) {
    /**
     * NEW, IN_PROGRESS and COMPLETED share one look: warning progress, high-emphasis text and the
     * warning gradient.
     */
    NEW(DsProgressStyle.Warning, { LocalDsColors.current.onSurface.high }, { null }, { LocalDsColors.current.gradient.warning }),
    IN_PROGRESS(DsProgressStyle.Warning, { LocalDsColors.current.onSurface.high }, { null }, { LocalDsColors.current.gradient.warning }),
    COMPLETED(DsProgressStyle.Warning, { LocalDsColors.current.onSurface.high }, { null }, { LocalDsColors.current.gradient.warning }),
    /**
     * Only SUCCESSFUL and FAILED get their own progress style, text colour and gradient.
     */
    SUCCESSFUL(DsProgressStyle.Success, { LocalDsColors.current.success.onSurface }, { null }, { LocalDsColors.current.gradient.success }),
    /**
     * FAILED is the only state whose text decoration is not null.
     */
    FAILED(DsProgressStyle.Error, { LocalDsColors.current.error.onSurface }, { TextDecoration.LineThrough }, { LocalDsColors.current.gradient.error }),
}
