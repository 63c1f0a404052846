package com.sysavik.delivery.courier.core.coordinates.domain.interactor

import javax.inject.Inject

/**
 * Handed to the location clients and to AreasInteractor; none of them calls a member of it yet.
 */
class CoordinatesInteractor @Inject constructor()
