/*
 * Empty marker interface that all analytics event interfaces ultimately extend.
 */
package com.sysavik.delivery.courier.sdk.analytics.core.event

interface AnalyticsEvents
