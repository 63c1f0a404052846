package com.sysavik.delivery.courier.communications.presentation.service

/**
 * Injects [HmsMessaging]; the service component implements it.
 */
interface HmsMessaging_GeneratedInjector {
    fun injectHmsMessaging(fcmMessaging: HmsMessaging)
}
