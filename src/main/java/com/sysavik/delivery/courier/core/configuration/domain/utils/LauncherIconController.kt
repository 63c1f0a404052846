package com.sysavik.delivery.courier.core.configuration.domain.utils

/**
 * This declares no members, so the type alone exposes no operations to callers.
 */
interface LauncherIconController
