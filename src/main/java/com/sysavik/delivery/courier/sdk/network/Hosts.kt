package com.sysavik.delivery.courier.sdk.network

import java.util.Properties

/**
 * The one setting of the base URLs the app talks to: hosts.properties on the class path (where
 * there are several, the first one's values win), each value overridable by the system property
 * "hosts." + its key. Read on every access, so a value set after start (a test's stub server) is
 * seen by the clients built after it.
 */
object Hosts {

    private val defaults: Properties by lazy {
        Properties().apply {
            Hosts::class.java.classLoader!!.getResources("hosts.properties").toList().asReversed()
                .forEach { url -> url.openStream().use { load(it) } }
        }
    }

    private fun value(key: String): String =
        System.getProperty("hosts.$key") ?: defaults.getProperty(key)
            ?: error("hosts.properties has no $key")

    /** The courier backend, without a trailing slash: mobile-api, study pages, redirect. */
    val courierUrl: String get() = value("courier.url")

    val courierShopUrl: String get() = value("courier.shop.url")

    /** Keycloak's base, ending in /auth/. */
    val authUrl: String get() = value("auth.url")

    val authRealm: String get() = value("auth.realm")

    val authClientId: String get() = value("auth.client.id")

    /** The chat SDK's API host and its web socket. */
    val chatUrl: String get() = value("chat.url")

    val chatSocketUrl: String get() = value("chat.socket.url")

    /** The chat SDK's showcase (the chat's storefront on its server) that the support chat opens. */
    val chatShowcase: Long get() = value("chat.showcase").toLong()

    /** The courier chat's SSE stream, ending in a slash. */
    val chatStreamUrl: String get() = value("chat.stream.url")

    /** The host of the courier chat's files. */
    val apiUrl: String get() = value("api.url")

    val supportChatUrl: String get() = value("support.chat.url")

    val inviteUrl: String get() = value("invite.url")

    /** AppMetrica's app key (its console issues it); unset, the app keeps the source's placeholder. */
    val appMetricaApiKey: String? get() = System.getProperty("hosts.appmetrica.api.key") ?: defaults.getProperty("appmetrica.api.key")

    /** The host AppMetrica asks for its startup settings (and from them, where to report). */
    val appMetricaUrl: String get() = value("appmetrica.url")
}
