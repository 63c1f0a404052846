package com.sysavik.delivery.courier.main.ui.utils

import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import javax.inject.Provider

/**
 * Обработчик диплинков
 */
class DeepLinkHandler(
    mapper: DeepLinkMapper,
    val mainNavigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val navigationArgumentsStore: NavigationArgumentsStore,
    val navigationLockerInteractor: NavigationLockerInteractorImpl,
    bottomNavKeys: ImmutableSet<BottomNavKey>,
    val stringResourcesProvider: Provider<StringResourcesProvider>,
    val userRepository: UserRepositoryImpl,
) {
    /**
     * Exposed as a read-only Set but holds the same ImmutableSet reference without copying it, so
     * the bottom bar keys stay fixed after construction. Duplicate keys were already collapsed by
     * the set when it was built.
     */
    val bottomNavKeys: Set<BottomNavKey> = bottomNavKeys
}
