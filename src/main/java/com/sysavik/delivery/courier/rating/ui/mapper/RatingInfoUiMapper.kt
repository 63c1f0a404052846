/*
 * Builds the RatingInfoUi for a Rating: the score as text and as a fraction of maxValue, the
 * header priority, the component breakdown, and a body whose BDUI content depends on whether the
 * rating is calculated. Domain priorities translate to RatingPriorityUi through priorityMap. Each
 * component is copied field by field, with points becoming count.
 */
package com.sysavik.delivery.courier.rating.ui.mapper

import com.sysavik.delivery.courier.rating.domain.model.Rating
import com.sysavik.delivery.courier.rating.domain.model.RatingPriority
import com.sysavik.delivery.courier.rating.ui.model.RatingComponentUi
import com.sysavik.delivery.courier.rating.ui.model.RatingInfoUi
import com.sysavik.delivery.courier.rating.ui.model.RatingPriorityUi
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter

class RatingInfoUiMapper(
    private val bduiComponentConverter: BDUIComponentConverter
) : (Rating) -> RatingInfoUi {
    /**
     * invoke reads this with getValue, which throws NoSuchElementException for any RatingPriority
     * missing here, so every priority a Rating can carry must have an entry.
     */
    private val priorityMap = mapOf(
        RatingPriority.LOW to RatingPriorityUi.LOW,
        RatingPriority.MEDIUM to RatingPriorityUi.MEDIUM,
        RatingPriority.HIGH to RatingPriorityUi.HIGH
    )

    override fun invoke(rating: Rating): RatingInfoUi {
        // Inside with(rating), a bare rating would resolve to the parameter itself, so this.rating
        // is needed to reach the Rating's own rating field.
        with(rating) {
            return RatingInfoUi(
                ratingValue = this.rating.toString(),
                percentValue = this.rating.toFloat() / maxValue,
                maxValue = maxValue.toString(),
                bodyContent = {
                    if (calculated) {
                        // This runs lazily on each composition of bodyContent. Calculated ratings
                        // pass the whole content through convert, while the empty state goes
                        // through map instead.
                        content?.let { bduiComponentConverter.convert(dto = it) }
                            ?.Content()
                    } else {
                        // Not yet calculated: show the empty state of the content, if any
                        content?.emptyState?.let { bduiComponentConverter.map(dto = it) }
                            ?.Content()
                    }
                },
                calculated = calculated,
                priority = priorityMap.getValue(priority),
                components = components.map { component ->
                    RatingComponentUi(
                        title = component.title,
                        count = component.points,
                        total = component.total,
                        code = component.code
                    )
                }
            )
        }
    }
}
