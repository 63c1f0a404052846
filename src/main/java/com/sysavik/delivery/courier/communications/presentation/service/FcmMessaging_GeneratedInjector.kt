package com.sysavik.delivery.courier.communications.presentation.service

/**
 * Injects [FcmMessaging]; the service component implements it.
 */
interface FcmMessaging_GeneratedInjector {
    fun injectFcmMessaging(fcmMessaging: FcmMessaging)
}
