package com.sysavik.delivery.courier.rating.ui.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R

/**
 * Each mapping creates a new bodyContent lambda, which data class equality compares by reference,
 * so two mapped instances never compare equal.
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
    private val title: @Composable () -> String
) {
    /**
     * Titles are composable lambdas because stringResource can only be called during composition.
     */
    HIGH(
        title = {
            stringResource(R.string.rating__high_priority)
        }
    ),
    MEDIUM(
        title = {
            stringResource(R.string.rating__medium_priority)
        }
    ),
    LOW(
        title = {
            stringResource(R.string.rating__low_priority)
        }
    );

    @Composable
    fun getTitle(): String {
        return title()
    }
}
