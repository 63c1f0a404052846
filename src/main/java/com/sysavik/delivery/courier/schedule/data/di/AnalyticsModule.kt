/*
 * Declares an internal class with no body in the data dependency-injection package.
 */
package com.sysavik.delivery.courier.schedule.data.di

internal class AnalyticsModule
