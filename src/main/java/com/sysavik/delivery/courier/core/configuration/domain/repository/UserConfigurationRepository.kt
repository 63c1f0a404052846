package com.sysavik.delivery.courier.core.configuration.domain.repository

/**
 * This declares no members, so the type alone exposes no operations to callers.
 */
interface UserConfigurationRepository
