/*
 * Defines the display state for the rating screen and the priority levels that style its header.
 * RatingInfoUi carries the score as text, its fraction of the maximum, and a composable body that
 * renders itself. priority is null when the mapper has none, as with RatingDetailsUiMapper.
 */
package com.sysavik.delivery.courier.rating.ui.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.container.headerState.style.DsHeaderStateStyle

/**
 * Equality includes the bodyContent lambda, which is compared by reference. Each mapping creates a
 * new lambda, so two results with equal numbers are still unequal.
 */
@Immutable
data class RatingInfoUi(
    val ratingValue: String,
    val percentValue: Float,
    val maxValue: String,
    val bodyContent: @Composable () -> Unit,
    val calculated: Boolean,
    val priority: RatingPriorityUi?,
    val components: List<RatingComponentUi>
)

@Immutable
enum class RatingPriorityUi(
    private val title: @Composable () -> String,
    /** Background of the rating header: success for high, warning for medium, error for low. */
    val style: DsHeaderStateStyle,
) {
    /**
     * Titles are composable lambdas so that stringResource resolves during composition. Because of
     * this, getTitle can only be called from composable code.
     */
    HIGH(
        title = {
            stringResource(R.string.rating__high_priority)
        },
        style = DsHeaderStateStyle.Success,
    ),
    MEDIUM(
        title = {
            stringResource(R.string.rating__medium_priority)
        },
        style = DsHeaderStateStyle.Warning,
    ),
    LOW(
        title = {
            stringResource(R.string.rating__low_priority)
        },
        style = DsHeaderStateStyle.Error,
    );

    @Composable
    fun getTitle(): String {
        return title()
    }
}
