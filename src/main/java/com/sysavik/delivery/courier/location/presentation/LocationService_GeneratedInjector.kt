package com.sysavik.delivery.courier.location.presentation

/**
 * Injects [LocationService]; the service component implements it.
 */
internal interface LocationService_GeneratedInjector {
    fun injectLocationService(locationService: LocationService)
}
