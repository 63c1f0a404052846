/*
 * Serves a paged stream of server-driven UI components for one screen and reuses the base view
 * model's navigation, analytics and event handling. A Pager gets a new page source built from the
 * screen id and repository, loads pages of 20, drops empty-state entries and converts each
 * remaining component to a UI model. Event handling adds one entry to the base handlers, which
 * empties the recorded action indexes when the screen is disposed. Instances come from an assisted
 * factory that takes the screen id, and a composition local hands one to composables.
 */
package com.sysavik.delivery.courier.bdui.ui.paging

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map

import com.sysavik.delivery.courier.bdui.ui.BDUIBaseViewModel
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.analytics.BDUIAnalyticsEvents
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIPageSourceFactory
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIEmptyState
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIComponentUi

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Provider
import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class BDUIPagingViewModel @AssistedInject constructor(

    @Assisted screenId: String,
    navigator: CourierNavigator,
    tabNavigator: CourierTabNavigator,
    modalBottomNavigator: CourierBottomSheetNavigator,
    converter: BDUIComponentConverter,
    repositoryImpl: BDUIRepositoryImpl,
    localRepository: BDUILocalRepositoryImpl,
    remoteRepository: BDUIRemoteRepository,
    argumentsStore: NavigationArgumentsStore,
    switchingProviderIml: Provider<ExternalLinksLauncher>,
    analyticsEvents: BDUIAnalyticsEvents
) : BDUIBaseViewModel<Unit>(
    screeKey = screenId,
    navigator = navigator,
    tabNavigator = tabNavigator,
    bottomSheetNavigator = modalBottomNavigator,
    bduiLocalRepository = localRepository,
    navigationArgumentsStore = argumentsStore,
    externalLinksLauncher = switchingProviderIml,
    analytics = analyticsEvents,
    repository = remoteRepository,
    converter = converter
) {

    /**
     * Public and mutable, so callers can add and read indexes directly; the only change made here
     * is emptying it on OnDispose.
     */
    val invokedActionIndexes = mutableListOf<Int>()


    /**
     * Pager calls the source factory lambda each time it needs a new PagingSource, for example
     * after invalidation, so every source is built from the same screenId and repository. flowOn
     * moves the upstream collection, including the outer map, onto Dispatchers.IO.
     */
    val pagingDataFlow: Flow<PagingData<BDUIComponentUi>> = Pager(
        config = PagingConfig(
            pageSize = 20,
        ),
        pagingSourceFactory = { BDUIPageSourceFactory(screenId, repositoryImpl)() },
    )
        .flow
        .map { pagingData ->
            // Empty-state placeholders are dropped before converting to UI models
            pagingData
                .filter { it !is BDUIEmptyState }
                .map { component ->
                    return@map converter.map(component)
                }
        }
        .flowOn(Dispatchers.IO)

    /**
     * Kotlin's map plus keeps the right-hand entry when keys match, so an OnDispose handler in
     * bduiBaseEventHandler would be replaced by this one, not run alongside it.
     */
    override val eventHandler: Map<KClass<out BDUIScreenEvent>, (BDUIScreenEvent) -> Unit> =
        bduiBaseEventHandler + mapOf(
            BDUIScreenEvent.OnDispose::class to { _: BDUIScreenEvent -> invokedActionIndexes.clear() }
        )

    @AssistedFactory
    interface Factory {
        // The same screenId becomes the base class's screen key and the page source's screen id.
        fun create(screenId: String): BDUIPagingViewModel
    }
}

/**
 * Static local: changing the provided value recomposes the whole provided subtree, and reading it
 * with no provider yields null, so readers must handle a missing view model.
 */
internal val LocalBDUIPagingViewModel = staticCompositionLocalOf<BDUIPagingViewModel?> {
    null
}
