package com.sysavik.delivery.courier.core

/**
 * Declares no members, so implementing it adds no required methods to a class.
 */
interface LifecycleManager {
}
