package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

/**
 * Регистрирует записи экранов в провайдере навигатора.
 */
typealias EntryProviderInstaller = EntryProviderScope<NavKey>.() -> Unit
