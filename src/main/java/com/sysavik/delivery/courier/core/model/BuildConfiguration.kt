/*
 * Holds the mobile service next to build values written directly into the code; equality and
 * hashing read only mobileService, so instances with equal services are interchangeable as keys.
 */
package com.sysavik.delivery.courier.core.model

class BuildConfiguration(
    val mobileService: MobileService
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuildConfiguration) return false
        return mobileService == other.mobileService
    }

    // The constant terms stand for the fixed build values listed in toString()
    override fun hashCode(): Int {
        // This prefix is identical for every instance, so only mobileService changes the resulting
        // hash.
        val result = ((true.hashCode() + 1462754312) * 31 + 1090594823) * 31
        return ((mobileService.hashCode() + result) * 31 - 774336945) * 31 - 1995713473
    }

    /**
     * Only mobileService is read at runtime; every other value is literal text.
     */
    override fun toString(): String =
        "BuildConfiguration(baseUrl=https://courier.example, keycloakUrl=https://auth.example/auth/, supportSseUrl=https://support-chat.example/, versionName=1.61.0, isProd=true, buildType=release, mobileService=" +
            mobileService + ", huaweiAppId=YOUR_HUAWEI_APP_ID, appMetricaApiKey=YOUR_APPMETRICA_API_KEY)"
}
