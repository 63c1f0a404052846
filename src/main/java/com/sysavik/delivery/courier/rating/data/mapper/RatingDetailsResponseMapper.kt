/*
 * Converts a rating details response into the domain RatingDetails model, copying the rating and
 * max value and passing the optional server-driven content through the injected BDUIMapper.
 */
package com.sysavik.delivery.courier.rating.data.mapper

import com.sysavik.delivery.courier.rating.domain.model.RatingDetails
import com.sysavik.delivery.courier.rating.remote.response.RatingDetailsResponse
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import javax.inject.Inject

class RatingDetailsResponseMapper @Inject constructor(
	private val bduiContentMapper: BDUIMapper
) : (RatingDetailsResponse) -> RatingDetails {
	/**
	 * A null contentSrc gives null content without calling the mapper.
	 */
	override fun invoke(response: RatingDetailsResponse) =
		RatingDetails(
			rating = response.rating,
			maxValue = response.maxValue,
			content = response.contentSrc?.let(bduiContentMapper::invoke)
		)
}
