/*
 * Converts a rating summary response into the domain Rating model: it turns the priority string
 * into an enum, maps each component to a RatingComponent and passes optional content through
 * BDUIMapper.
 */
package com.sysavik.delivery.courier.rating.data.mapper

import com.sysavik.delivery.courier.rating.domain.model.Rating
import com.sysavik.delivery.courier.rating.domain.model.RatingComponent
import com.sysavik.delivery.courier.rating.domain.model.RatingPriority
import com.sysavik.delivery.courier.rating.remote.response.RatingResponse
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import javax.inject.Inject

class RatingResponseMapper @Inject constructor(
	private val bduiContentMapper: BDUIMapper
) : (RatingResponse) -> Rating {
	/**
	 * Keys match case-sensitively; the nullable key type lets a null priority be looked up
	 * directly.
	 */
	private val priorityMap: Map<String?, RatingPriority> = mapOf(
		"low" to RatingPriority.LOW,
		"medium" to RatingPriority.MEDIUM,
		"high" to RatingPriority.HIGH
	)

	/**
	 * Unknown, differently cased or null priorities fall back to LOW, so "High" maps to LOW. Null
	 * components become an empty list, while a null contentSrc stays null.
	 */
	override fun invoke(response: RatingResponse) =
		Rating(
			rating = response.rating,
			maxValue = response.maxValue,
			priority = priorityMap.getOrDefault(
				response.priority,
				RatingPriority.LOW
			),
			calculated = response.calculated,
			components = response.components?.map { component ->
				RatingComponent(
					title = component.title,
					points = component.points,
					total = component.total,
					code = component.code
				)
			} ?: listOf(),
			content = response.contentSrc?.let(bduiContentMapper::invoke)
		)
}
