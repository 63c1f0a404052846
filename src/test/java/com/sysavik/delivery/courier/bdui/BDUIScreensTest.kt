/*
 * Builds the server-driven UI stack by hand and drives its generic and paging view models against
 * the stub server. The stack is a local repository over a references cache, a component converter
 * fed by per-kind mappers, and a remote repository whose mapper resolves content through that same
 * local repository. The generic test loads a screen and fires its bottom-sheet action. It then
 * checks that the sheet navigator received the matching key, loads that sheet through a second
 * generic model, and checks that back removes the screen from the tab stack. The paging test seeds
 * one notification on the server and reads it back through a bare PagingDataPresenter. JUnit makes
 * a new instance for each test, so the navigators and local repository start fresh in each one.
 */
package com.sysavik.delivery.courier.bdui

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRemoteRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIActionType
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementTypeMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIColorMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIIconMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUILabelStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIPaddingsMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIProgressStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIStatusListItemMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUITextStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIComponentUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUINotificationCardUi
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import javax.inject.Provider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The server-driven screens: a generic screen and the sheet its action opens, and the paging list
 * of notifications, through their view models over the stub backend's content.
 */
@RunWith(RobolectricTestRunner::class)
class BDUIScreensTest {

    /**
     * The application context is used here only to build the ExternalLinksLauncher each model
     * receives.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the Json that the app's common module provides, so the mapper and converter decode
     * the stub's content with the app's own settings.
     */
    private val json = CommonModule_ProvideJsonFactory.provideJson()
    /**
     * One local repository is handed to the content-src handler, to the combined repository and to
     * every model, so they all read and write the same cached state.
     */
    private val local = BDUILocalRepositoryImpl(ReferencesCache())
    /**
     * Each Provider lambda builds a new mapper whenever get() is called, while the arrangement and
     * paddings mappers are passed as single instances.
     */
    private val converter = BDUIComponentConverter(
        Provider { BDUIIconMapper() }, BDUIArrangementMapper(), BDUIPaddingsMapper(),
        Provider { BDUIArrangementTypeMapper() }, Provider { BDUIStatusListItemMapper() },
        Provider { BDUIProgressStyleMapper() }, Provider { BDUIColorMapper() },
        Provider { BDUITextStyleMapper() }, Provider { BDUILabelStyleMapper() }, json,
    )
    private val navigator = CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen)
    /**
     * The tab navigator uses the profile module's screens; the first test pushes a generic-screen
     * key onto its back stack so back has an entry to remove.
     */
    private val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provide())
    /**
     * The action in the first test is observed on this navigator's back stack.
     */
    private val sheets = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())

    /**
     * Builds a new remote repository on each call; its mapper comes through a Provider, so a new
     * BDUIMapper is created whenever one is requested.
     */
    private fun remote(server: StubServer) = BDUIRemoteRepositoryImpl(server.api(), Provider { BDUIMapper(json, BDUIContentSrcHandler(local)) })

    /**
     * Keeps a collector on stateFlow in the model's own scope, as a screen would, so the state is
     * produced while the test only reads stateFlow.value.
     */
    private fun generic(server: StubServer, key: String) = remote(server).let { remote ->
        BDUIGenericViewModel(
            key, navigator, tabs, sheets, converter, BDUIRepositoryImpl(local, remote), local, remote,
            NavigationArgumentsStore(), Provider { ExternalLinksLauncher(context) }, silentAnalytics(),
        ).also { model -> model.viewModelScope.launch { model.stateFlow.collect {} } }
    }

    @Test
    fun aGenericScreenShowsItsContentAndItsActionOpensASheetWithItsOwn() {
        // use closes the stub server when the block ends, including when an assertion fails.
        StubServer.start().use { server ->
            tabs.backStack.add(NavScreenKeys.BDUIKeys.BDUIGenericScreen("tariff", "Тарифы"))
            val screen = generic(server, "tariff")
            // OnStart starts the load; nothing is fetched until this event is posted.
            screen.postEvent(BDUIScreenEvent.OnStart)
            // Both conditions are awaited, so a state that has data but is still marked as loading
            // is not read.
            awaitUntil { screen.stateFlow.value.run { data != null && !isLoading } }
            assertTrue(screen.stateFlow.value.data!!.children.isNotEmpty())

            // The action carries a screen key and a title, and the expected sheet key below is
            // built from the same two strings so the two keys compare equal.
            screen.handleActionEvent(BDUIOnClickAction(BDUIActionType.SHOW_BOTTOM_SHEET, "sysavik_wifi", "Wi-Fi"))
            val key = NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet("sysavik_wifi", "Wi-Fi")
            awaitUntil { sheets.backStack.lastOrNull() == key }
            // The sheet's model is loaded by the screenKey the action carried, just as the sheet's
            // screen would load it.
            val sheet = generic(server, key.screenKey)
            sheet.postEvent(BDUIScreenEvent.OnStart)
            awaitUntil { sheet.stateFlow.value.run { data != null && !isLoading } }
            assertTrue(sheet.stateFlow.value.data!!.children.isNotEmpty())

            // Back leaves the generic screen on the tab it was opened on.
            screen.postEvent(BDUIScreenEvent.BackButtonClicked)
            // none checks the whole tab stack, so the test fails if a generic-screen key is left
            // at any position.
            assertTrue(tabs.backStack.none { it is NavScreenKeys.BDUIKeys.BDUIGenericScreen })
        }
    }

    @Test
    fun thePagingScreenListsTheCouriersNotifications() {
        StubServer.start().use { server ->
            server.courier.push("info", "Новый тариф", "С понедельника действует **новый** тариф")
            val remote = remote(server)
            // It takes the same arguments as a generic model, but the test reads pagingDataFlow
            // instead of a state flow.
            val model = BDUIPagingViewModel(
                "notifications", navigator, tabs, sheets, converter, BDUIRepositoryImpl(local, remote), local, remote,
                NavigationArgumentsStore(), Provider { ExternalLinksLauncher(context) }, silentAnalytics(),
            )
            // The presenter ignores events and is used only for snapshot(), which lists the items
            // it has received.
            val presenter = object : PagingDataPresenter<BDUIComponentUi>() {
                override suspend fun presentPagingDataEvent(event: PagingDataEvent<BDUIComponentUi>) {}
            }
            // collectLatest cancels the previous collectFrom whenever a new PagingData is emitted,
            // so the snapshot reflects the latest one.
            model.viewModelScope.launch { model.pagingDataFlow.collectLatest { presenter.collectFrom(it) } }

            // Waits until the first page has reached the presenter.
            awaitUntil { presenter.snapshot().items.isNotEmpty() }
            // The cast is itself a check: if the first item is not a notification card, the
            // ClassCastException fails the test.
            val card = presenter.snapshot().items.first() as BDUINotificationCardUi
            assertEquals("Новый тариф", card.title)
            // A freshly pushed notification is expected to show as unread.
            assertTrue(card.isUnread)
        }
    }
}
