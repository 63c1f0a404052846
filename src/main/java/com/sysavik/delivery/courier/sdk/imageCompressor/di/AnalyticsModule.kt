/*
 * Declares an empty class with no constructor parameters, members or behavior.
 */
package com.sysavik.delivery.courier.sdk.imageCompressor.di

class AnalyticsModule
