package com.sysavik.delivery.courier.rating

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.rating.data.mapper.RatingDetailsResponseMapper
import com.sysavik.delivery.courier.rating.data.mapper.RatingResponseMapper
import com.sysavik.delivery.courier.rating.data.repository.RatingRepositoryImpl
import com.sysavik.delivery.courier.rating.ui.RatingScreenEvent
import com.sysavik.delivery.courier.rating.ui.RatingViewModel
import com.sysavik.delivery.courier.rating.ui.mapper.RatingDetailsUiMapper
import com.sysavik.delivery.courier.rating.ui.mapper.RatingInfoUiMapper
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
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
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The rating screen: the general rating with its components, a component's details, the history. */
@RunWith(RobolectricTestRunner::class)
class RatingTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val json = CommonModule_ProvideJsonFactory.provideJson()
    private val mapper = BDUIMapper(json, BDUIContentSrcHandler(BDUILocalRepositoryImpl(ReferencesCache())))
    private val converter = BDUIComponentConverter(
        Provider { BDUIIconMapper() }, BDUIArrangementMapper(), BDUIPaddingsMapper(),
        Provider { BDUIArrangementTypeMapper() }, Provider { BDUIStatusListItemMapper() },
        Provider { BDUIProgressStyleMapper() }, Provider { BDUIColorMapper() },
        Provider { BDUITextStyleMapper() }, Provider { BDUILabelStyleMapper() }, json,
    )
    private val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provide())

    @Test
    fun theRatingShowsItsComponentsAndAComponentOpensItsDetails() {
        StubServer.start().use { server ->
            val repository = RatingRepositoryImpl(server.api(), Provider { RatingResponseMapper(mapper) }, Provider { RatingDetailsResponseMapper(mapper) })
            fun model(screenKey: String?) = RatingViewModel(
                screenKey, CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen), tabs,
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), repository,
                Provider { RatingInfoUiMapper(converter) }, Provider { RatingDetailsUiMapper(converter) },
                NavigationArgumentsStore(), Provider { ExternalLinksLauncher(context) },
            ).also { model -> model.viewModelScope.launch { model.stateFlow.collect {} } }

            val general = model(null)
            general.postEvent(RatingScreenEvent.OnStart)
            awaitUntil { general.stateFlow.value.run { data != null && !isLoading } }
            val rating = general.stateFlow.value.data!!
            assertEquals("87" to "100", rating.ratingValue to rating.maxValue)
            val component = rating.components.first { it.code == "in_time" }
            assertEquals(45 to 50, component.count to component.total)

            general.postEvent(RatingScreenEvent.RatingComponentClicked(component.title, component.code))
            assertEquals(NavScreenKeys.ProfilePageKeys.RatingScreen(component.title, "in_time"), tabs.backStack.last())
            val details = model("in_time")
            details.postEvent(RatingScreenEvent.OnStart)
            awaitUntil { details.stateFlow.value.run { data != null && !isLoading } }
            assertEquals("45", details.stateFlow.value.data!!.ratingValue)

            general.postEvent(RatingScreenEvent.StoryButtonClicked("История"))
            assertEquals(NavScreenKeys.BDUIKeys.BDUIPagingScreen("courier_stories", "История"), tabs.backStack.last())
        }
    }

    /** Профиль → Рейтинг with the backend down (503): the error state with its retry, which loads the rating once the backend is back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withTheBackendDownTheRatingShowsTheErrorAndItsRetryLoadsOnceTheBackendIsBack() = StubServer.start().use { server ->
        signIn(server)
        passTheDiagnostics()
        knowTheAlarmSounds()
        val decor = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        awaitUntil { "Профиль" in texts(decor) }
        tap(decor, "Профиль")
        awaitUntil { "Рейтинг" in texts(decor) }
        server.courier.unavailable = true
        tap(decor, "Рейтинг")
        awaitUntil { "Повторить" in texts(decor) }
        server.courier.unavailable = false
        tap(decor, "Повторить")
        awaitUntil { texts(decor).any { "87" in it } }
    }
}
