/*
 * Turns a RatingDetails into the same RatingInfoUi shape that RatingInfoUiMapper builds. It always
 * marks the result as calculated, with no priority and an empty component list, so only the score
 * and the body content carry data.
 */
package com.sysavik.delivery.courier.rating.ui.mapper

import com.sysavik.delivery.courier.rating.domain.model.RatingDetails
import com.sysavik.delivery.courier.rating.ui.model.RatingInfoUi
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter

class RatingDetailsUiMapper(
    private val bduiComponentConverter: BDUIComponentConverter
) : (RatingDetails) -> RatingInfoUi {

    /**
     * The converter is called inside the bodyContent lambda, so conversion runs each time the body
     * is composed, not once when mapping.
     */
    override fun invoke(details: RatingDetails): RatingInfoUi {
        with(details) {
            // percentValue is the fraction of the maximum: rating 4 with maxValue 5 gives 0.8. A
            // zero maxValue yields Infinity or NaN from float division rather than an exception.
            return RatingInfoUi(
                ratingValue = rating.toString(),
                percentValue = rating.toFloat() / maxValue,
                maxValue = maxValue.toString(),
                bodyContent = {
                    content?.let { bduiComponentConverter.convert(dto = it) }
                        ?.Content()
                },
                calculated = true,
                priority = null,
                components = emptyList()
            )
        }
    }
}
