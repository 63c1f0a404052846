/*
 * Loads one server-driven screen, chosen by the key given at creation, and publishes the converted
 * result as view state. Lifecycle events and refresh clicks all route through the event handler
 * map into a single loader, which a mutex keeps from running twice at once. Each load first flags
 * loading, then fetches the screen through the repository, converts it, and stores the data and
 * the cleared flag together. The assisted factory is how instances get their screen key, while the
 * other dependencies are injected and passed on to the base class.
 */
package com.sysavik.delivery.courier.bdui.ui.generic

import com.sysavik.delivery.courier.bdui.ui.BDUIBaseViewModel
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.analytics.BDUIAnalyticsEvents
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.getScreenByKey
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIRootUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Provider
import kotlin.reflect.KClass

internal class BDUIGenericViewModel @AssistedInject constructor(
    @Assisted screeKey: String,
    navigator: CourierNavigator,
    tabNavigator: CourierTabNavigator,
    bottomSheetNavigator: CourierBottomSheetNavigator,
    private val converter: BDUIComponentConverter,
    private val bduiRepository: BDUIRepositoryImpl,
    bduiLocalStore: BDUILocalRepositoryImpl,
    bduiRemoteRepository: BDUIRemoteRepository,
    buduArgumentsStore: NavigationArgumentsStore,
    localProvider: Provider<ExternalLinksLauncher>,
    bduiAnalyticsEvents: BDUIAnalyticsEvents,
) : BDUIBaseViewModel<BDUIRootUi>(
    screeKey = screeKey,
    navigator = navigator,
    tabNavigator = tabNavigator,
    bottomSheetNavigator = bottomSheetNavigator,
    bduiLocalRepository = bduiLocalStore,
    navigationArgumentsStore = buduArgumentsStore,
    externalLinksLauncher = localProvider,
    analytics = bduiAnalyticsEvents,
    repository = bduiRemoteRepository,
    converter = converter,
) {

    /**
     * Held for the whole of a load and shared by every getData call on this instance.
     */
    private val mutex = Mutex()

    /**
     * Entries on the right of plus replace base entries with the same event class, so these three
     * events load data here.
     */
    override val eventHandler: Map<KClass<out BDUIScreenEvent>, (BDUIScreenEvent) -> Unit> =
        bduiBaseEventHandler + mapOf(
            BDUIScreenEvent.OnCreate::class to {
                intent { getData() }
            },
            BDUIScreenEvent.OnStart::class to {
                intent { getData() }
            },
            BDUIScreenEvent.RefreshButtonClicked::class to {
                intent { getData() }
            }
        )

    // Skips the request while a previous load is still running
    private suspend fun getData() {
        // Without this early return, withLock would suspend the caller and queue it, running a
        // second load right after the first.
        if (mutex.isLocked) return
        mutex.withLock {
            reduceIsLoadingState(isLoading = true)
            val content = bduiRepository.getScreenByKey(screeKey)
            // Data and the loading flag change in one state update; if the fetch or conversion
            // throws, withLock still releases the mutex.
            reduceState { copy(data = converter.convert(content), isLoading = false) }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            screeKey: String,
        ): BDUIGenericViewModel
    }
}
