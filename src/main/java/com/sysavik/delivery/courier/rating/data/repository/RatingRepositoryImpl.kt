/*
 * Fetches rating data from RatingApi and maps it to domain models. Each call, mapping included,
 * runs on Dispatchers.IO.
 */
package com.sysavik.delivery.courier.rating.data.repository

import com.sysavik.delivery.courier.rating.data.mapper.RatingDetailsResponseMapper
import com.sysavik.delivery.courier.rating.data.mapper.RatingResponseMapper
import com.sysavik.delivery.courier.rating.domain.model.Rating
import com.sysavik.delivery.courier.rating.domain.model.RatingDetails
import com.sysavik.delivery.courier.rating.remote.api.RatingApi
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mappers are injected as Providers and resolved with get() on every call; whether that gives a
 * new instance depends on their binding scope.
 */
class RatingRepositoryImpl @Inject constructor(
	private val api: RatingApi,
	private val ratingResponseMapper: Provider<RatingResponseMapper>,
	private val ratingDetailsResponseMapper: Provider<RatingDetailsResponseMapper>
) {

	suspend fun getRating(): Rating = withContext(Dispatchers.IO) {
		api.getRating().let { ratingResponseMapper.get()(it) }
	}

	/**
	 * The code is passed unchanged to the API.
	 */
	suspend fun getRatingDetails(code: String): RatingDetails = withContext(Dispatchers.IO) {
		api.getRatingDetails(code).let { ratingDetailsResponseMapper.get()(it) }
	}
}
