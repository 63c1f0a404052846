package com.sysavik.delivery.courier

import android.content.Context
import androidx.compose.foundation.`BorderKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.`SizeNode$$ExternalSyntheticLambda0`
import androidx.compose.ui.draw.AlphaKt
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda15`
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.savedstate.serialization.`SavedStateConfiguration_androidKt$$ExternalSyntheticLambda0`
import androidx.work.impl.model.`WorkSpecDao_Impl$$ExternalSyntheticLambda24`
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.bdui.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.billing.ui.details.navigation.`ScreenModule$$ExternalSyntheticLambda0`
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.SplashScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.permissions.ui.`PermissionRequest$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.core.ui.utils.AndroidStringResourceProvider
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import com.sysavik.delivery.courier.home.ui.navigation.`ScreenModule$provideCourierTabNavigator$$inlined$sortedBy$1`
import com.sysavik.delivery.courier.navigator.ui.utils.NavigatorManagerImpl
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavigator
import com.sysavik.delivery.courier.orders.main.ui.utils.`OrdersStateReducer$$ExternalSyntheticLambda2`
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.main.navigation.NavKeyModule
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.sdk.camera.ui.`CameraWrapper$$ExternalSyntheticLambda5`
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import com.sysavik.delivery.courier.splash.ui.`ComposableSingletons$SplashScreenKt$$ExternalSyntheticLambda0`
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import kotlin.time.`InstantKt$$ExternalSyntheticLambda1`
import okio.`ForwardingFileSystem$$ExternalSyntheticLambda0`
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda30`
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda33`

/**
 * Each bottom-navigation and navigator binding below is created once per retained component.
 * Activities that share one retained component therefore share the same navigator instances.
 */
class DaggerSysavikCourierApplication_HiltComponents_SingletonC {
    /**
     * Every SwitchingProvider built here gets this component and its `singletonCImpl`. So inside
     * `get()`, `singletonCImpl` and `activityRetainedCImpl.singletonCImpl` always refer to the
     * same singleton component.
     */
    class ActivityRetainedCImpl(
        val singletonCImpl: SingletonCImpl,
    ) : SysavikCourierApplication_HiltComponents.ActivityRetainedC() {
        /**
         * This is an alias of `this` that the builder and `SwitchingProvider` use. It holds no
         * separate state.
         */
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        val provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle>
        val provideCourierAppRouteNavigatorProvider: Provider<CourierNavigator>
        val provideProvider: Provider<BottomNavKey>
        val provideBottomNavKeyProvider: Provider<BottomNavKey>
        val provideProvider2: Provider<BottomNavKey>
        val provideCourierTabNavigatorProvider: Provider<CourierTabNavigator>
        val settingsNavigatorProvider: Provider<SettingsNavigator>
        val provideCourierBottomSheetNavigatorProvider: Provider<CourierBottomSheetNavigator>
        val bindStringResProvider: Provider<StringResourcesProvider>
        val provideCourierMainRouteNavigatorProvider: Provider<CourierNavigator>
        val viewModelKeyStoreProvider: Provider<ViewModelKeyStore>
        val scheduleNavigatorProvider: Provider<ScheduleNavigator>
        val billingNavigatorProvider: Provider<BillingNavigator>
        val marketBottomSheetNavigatorProvider: Provider<MarketBottomSheetNavigator>
        val subscriptionNavigatorProvider: Provider<SubscriptionNavigator>
        val diagnosticNavigatorProvider: Provider<DiagnosticNavigator>
        val orderDetailsNavigatorProvider: Provider<OrderDetailsNavigator>
        val navigatorUiMapperProvider: SwitchingProvider<NavigatorUiMapper>
        val bindNavigatorManagerProvider: Provider<NavigatorManager>
        val ordersNavigatorProvider: Provider<OrdersNavigator>
        val planningBottomSheetNavigatorProvider: Provider<PlanningBottomSheetNavigator>
        val scheduleBottomSheetNavigatorProvider: Provider<ScheduleBottomSheetNavigator>

        /**
         * Assignment order here need not follow dependency order. `DoubleCheck.provider` only
         * wraps the switch, and nothing calls `get()` during init. Every field must still be
         * assigned before the first `get()`, because a binding reads its dependencies through
         * these fields. The numbers passed in must match the branches in
         * `SwitchingProvider.get()`.
         */
        init {
            // `DoubleCheck` caches the first result under a lock. Concurrent first calls still
            // produce one instance, and later calls return that same instance.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 0))
            provideCourierAppRouteNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 1))
            provideProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 4))
            provideBottomNavKeyProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 5))
            provideProvider2 = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 6))
            provideCourierTabNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 3))
            settingsNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 2))
            provideCourierBottomSheetNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 7))
            bindStringResProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 8))
            // This is a second `CourierNavigator` binding, separate from the one at id 1. Id 1
            // starts at `SplashScreen(null)` and id 10 starts at `HomeScreen`. The two never share
            // a back stack, so consumers must take the provider they mean.
            provideCourierMainRouteNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 10))
            viewModelKeyStoreProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 11))
            scheduleNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 9))
            billingNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 12))
            marketBottomSheetNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 13))
            subscriptionNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 14))
            diagnosticNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 15))
            orderDetailsNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 16))
            // This provider is left unwrapped on purpose of scope. Every `get()` builds a new
            // `NavigatorUiMapper`, and `NavigatorManagerImpl` receives the provider itself rather
            // than one instance.
            navigatorUiMapperProvider = SwitchingProvider(singletonCImpl, this, 18)
            bindNavigatorManagerProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 17))
            ordersNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 19))
            planningBottomSheetNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 20))
            scheduleBottomSheetNavigatorProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, this, 21))
        }

        /**
         * Each call returns a new builder, but every builder is tied to this same retained
         * component and its cached navigators.
         */
        override fun activityComponentBuilder(): ActivityCBuilder = ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

        /**
         * Repeated calls return the same `RetainedLifecycleImpl` for the life of this component.
         */
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = provideActivityRetainedLifecycleProvider.get()

        // Bottom sheet routes shared by the navigators of every feature
        fun bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(): ImmutableSet<Function1<EntryProviderScope<NavKey>, Unit>> {
            // The arguments store is read once and shared by the one route below that takes it.
            val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
            // Neither the set nor the route lambdas are cached. Every caller gets a new set, for
            // example ids 7, 16, 19 and 21 each get their own.
            return ImmutableSet.of(
                `CameraWrapper$$ExternalSyntheticLambda5`(1),
                `ScreenModule$$ExternalSyntheticLambda1`(),
                `ScreenModule$$ExternalSyntheticLambda0`(),
                `SavedStateConfiguration_androidKt$$ExternalSyntheticLambda0`(1),
                `BorderKt$$ExternalSyntheticLambda1`(1),
                com.sysavik.delivery.courier.communications.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`(),
                com.sysavik.delivery.courier.core.communications.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                com.sysavik.delivery.courier.navigator.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                `InstantKt$$ExternalSyntheticLambda1`(1),
                com.sysavik.delivery.courier.orders.ui.newRoute.navigation.`ScreenModule$$ExternalSyntheticLambda1`(),
                com.sysavik.delivery.courier.schedule.ui.rejectShift.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                com.sysavik.delivery.courier.settings.ui.theme.navigation.`ScreenModule$$ExternalSyntheticLambda0`(1),
                com.sysavik.delivery.courier.schedule.ui.slotAction.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                `WorkSpecDao_Impl$$ExternalSyntheticLambda24`(2, navigationArgumentsStore),
                com.sysavik.delivery.courier.update.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
            )
        }

        /**
         * Order matters here, because `ImmutableSet.of` keeps insertion order and drops later
         * entries that equal earlier ones. With four distinct keys the set has 4 entries. With two
         * equal keys it has 3. It always holds at least one. `NavKeyModule.provideBottomNavKey()`
         * runs on every call, while the other three come from cached providers.
         */
        fun setOfBottomNavKey(): ImmutableSet<BottomNavKey> =
            ImmutableSet.of(
                NavKeyModule.provideBottomNavKey(),
                provideProvider.get(),
                provideBottomNavKeyProvider.get(),
                provideProvider2.get(),
            )

        // Creates the binding selected by id
        class SwitchingProvider<T>(
            val singletonCImpl: SingletonCImpl,
            val activityRetainedCImpl: ActivityRetainedCImpl,
            val id: Int,
        ) : Provider<T> {
            // The unchecked cast to `T` relies on each caller asking with the type its id builds.
            // For example, a provider for id 11 typed as anything but `ViewModelKeyStore` fails
            // with `ClassCastException` where the value is used. An id with no branch throws
            // `AssertionError(id)`, so a new binding needs both a new branch and a matching id in
            // `init`.
            override fun get(): T {
                return when (id) {
                    // Cached by `DoubleCheck`, this value is what `getActivityRetainedLifecycle()`
                    // returns.
                    0 -> RetainedLifecycleImpl() as T
                    1 -> CourierNavigator(
                        SplashScreen(null),
                    ) as T
                    // Resolving the tab navigator here creates it on first use, so settings and
                    // every other navigator see the same tab navigator.
                    2 -> SettingsNavigator(
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        ImmutableSet.of(
                            com.sysavik.delivery.courier.settings.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                            `ChatController$$ExternalSyntheticLambda30`(1),
                            com.sysavik.delivery.courier.settings.ui.theme.navigation.`ScreenModule$$ExternalSyntheticLambda0`(0),
                        ),
                        AlphaKt(),
                    ) as T
                    3 -> {
                        // `first()` throws on an empty list. That cannot happen, because
                        // `setOfBottomNavKey()` always has at least one entry. Kotlin's sort is
                        // stable, so keys that compare equal keep their set order.
                        val bottomNavKeys = activityRetainedCImpl.setOfBottomNavKey()
                        // One locker instance is created per tab navigator and shared by both
                        // lambdas, so both consult the same repositories.
                        val navigationLocker = NavigationLockerInteractorImpl(
                            singletonCImpl.userRepositoryImpl(),
                            singletonCImpl.userConfigurationRepositoryImpl(),
                        )
                        // The first tab in sort order is the start tab
                        val startKey = bottomNavKeys.toList()
                            .sortedWith(`ScreenModule$provideCourierTabNavigator$$inlined$sortedBy$1`<BottomNavKey>())
                            .first()
                        // The tab navigator reads no other navigator binding. That lets ids 2, 9,
                        // 12, 15 and 19 depend on it without a cycle through `DoubleCheck`.
                        CourierTabNavigator(
                            com.sysavik.delivery.courier.home.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(navigationLocker),
                            com.sysavik.delivery.courier.home.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`(0, navigationLocker),
                            startKey,
                        ) as T
                    }
                    4 -> com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide() as T
                    5 -> com.sysavik.delivery.courier.orders.main.ui.navigation.ScreenModule.provideBottomNavKey() as T
                    6 -> com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provide() as T
                    // The bottom sheet navigator gets its own copy of the shared bottom sheet
                    // routes. Ids 16, 19 and 21 build further copies for themselves.
                    7 -> CourierBottomSheetNavigator(
                        activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                        AlphaKt(),
                    ) as T
                    // This passes the context provider, not a `Context`, so nothing is read from
                    // it when the binding is created.
                    8 -> AndroidStringResourceProvider(
                        singletonCImpl.provideContextProvider,
                    ) as T
                    // This pulls in ids 10, 3, 7 and 11, so creating it also creates those
                    // bindings if they do not exist yet. The bottom navigation key set is built
                    // fresh here.
                    9 -> ScheduleNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        activityRetainedCImpl.setOfBottomNavKey(),
                        singletonCImpl.navigationArgumentsStoreProvider.get(),
                        activityRetainedCImpl.viewModelKeyStoreProvider.get(),
                        singletonCImpl.bindAreasRepositoryProvider.get(),
                    ) as T
                    10 -> CourierNavigator(
                        HomeScreen,
                    ) as T
                    11 -> ViewModelKeyStore() as T
                    12 -> BillingNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        activityRetainedCImpl.bindStringResProvider.get(),
                    ) as T
                    13 -> {
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        // This lookup and the one above go through the same singleton component.
                        // They differ only in the path taken to reach it.
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        MarketBottomSheetNavigator(
                            navigationArgumentsStore,
                            ImmutableSet.of(
                                com.sysavik.delivery.courier.schedule.ui.market.navigation.`ScreenModule$$ExternalSyntheticLambda0`(
                                    viewModelKeyStore,
                                    screenArgumentsStore,
                                ),
                            ),
                            AlphaKt(),
                        ) as T
                    }
                    14 -> {
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        SubscriptionNavigator(
                            navigator,
                            ImmutableSet.of(
                                com.sysavik.delivery.courier.schedule.ui.subscription.navigation.`ScreenModule$$ExternalSyntheticLambda0`(
                                    viewModelKeyStore,
                                ),
                            ),
                            AlphaKt(),
                        ) as T
                    }
                    15 -> DiagnosticNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        ImmutableSet.of(
                            `SaversKt$$ExternalSyntheticLambda15`(1),
                        ),
                        AlphaKt(),
                    ) as T
                    16 -> {
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val bottomSheetNavigator = activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val routes = ImmutableSet.of(
                            com.sysavik.delivery.courier.orders.details.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`(
                                screenArgumentsStore,
                            ),
                            `ForwardingFileSystem$$ExternalSyntheticLambda0`(),
                        )
                        OrderDetailsNavigator(
                            navigator,
                            bottomSheetNavigator,
                            navigationArgumentsStore,
                            routes,
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                            AlphaKt(),
                        ) as T
                    }
                    // `provideContextProvider.get()` is cast to `Context`. The mapper provider is
                    // handed over unscoped, so each use can get a new mapper.
                    17 -> NavigatorManagerImpl(
                        singletonCImpl.provideContextProvider.get() as Context,
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        singletonCImpl.appSettingsRepositoryImpl(),
                        activityRetainedCImpl.navigatorUiMapperProvider,
                    ) as T
                    18 -> NavigatorUiMapper() as T
                    // `singletonCImpl1` is the same component as `singletonCImpl`. The three
                    // arguments-store lookups below all go through it.
                    19 -> {
                        val singletonCImpl1 = activityRetainedCImpl.singletonCImpl
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val tabNavigator = activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
                        val bottomNavKeys = activityRetainedCImpl.setOfBottomNavKey()
                        val navigationArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val communicationsRoute =
                            com.sysavik.delivery.courier.communications.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`()
                        val sizeNodeArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val sizeNodeRoute = `SizeNode$$ExternalSyntheticLambda0`(1, sizeNodeArgumentsStore)
                        val newRouteArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val newRouteRoute = com.sysavik.delivery.courier.orders.ui.newRoute.navigation.`ScreenModule$$ExternalSyntheticLambda0`(
                            0,
                            newRouteArgumentsStore,
                        )
                        // These tab routes are not registered directly. They reach
                        // `OrdersNavigator` only through the permission request route that wraps
                        // them.
                        val tabRoutes = ImmutableSet.of(
                            communicationsRoute,
                            sizeNodeRoute,
                            newRouteRoute,
                            com.sysavik.delivery.courier.presentation.features.incentives.route.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                            `ComposableSingletons$SplashScreenKt$$ExternalSyntheticLambda0`(1),
                        )
                        // This set has two entries, as long as the two lambdas do not compare
                        // equal.
                        val routes = ImmutableSet.of(
                            `PermissionRequest$$ExternalSyntheticLambda1`(1, navigationArgumentsStore, tabRoutes),
                            `ChatController$$ExternalSyntheticLambda33`(1),
                        )
                        OrdersNavigator(
                            navigator,
                            tabNavigator,
                            bottomNavKeys,
                            routes,
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                            AlphaKt(),
                        ) as T
                    }
                    20 -> {
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        PlanningBottomSheetNavigator(
                            navigationArgumentsStore,
                            ImmutableSet.of(
                                `OrdersStateReducer$$ExternalSyntheticLambda2`(
                                    1,
                                    viewModelKeyStore,
                                    screenArgumentsStore,
                                ),
                            ),
                            AlphaKt(),
                        ) as T
                    }
                    21 -> {
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val routes = ImmutableSet.of(
                            com.sysavik.delivery.courier.schedule.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda0`(
                                screenArgumentsStore,
                            ),
                        )
                        // This is another fresh copy of the shared bottom sheet routes,
                        // independent of the one held by `CourierBottomSheetNavigator`.
                        val bottomSheetRoutes =
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit()
                        val configuration = AlphaKt()
                        // This also takes the cached `CourierBottomSheetNavigator` (id 7), so
                        // schedule sheets and the shared sheet navigator use one instance.
                        ScheduleBottomSheetNavigator(
                            routes,
                            bottomSheetRoutes,
                            configuration,
                            singletonCImpl.navigationArgumentsStoreProvider.get(),
                            activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        ) as T
                    }
                    else -> throw AssertionError(id)
                }
            }
        }
    }
}
