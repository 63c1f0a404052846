/*
 * Checks EducationViewModel built on a real CourierNavigator and a settings repository backed by
 * the app's DataStore. Its first state already holds the study URL, and that same URL is fed back
 * as the last loaded page. After that, both the back path and the redirect path must leave only
 * the home key on the navigator's back stack.
 */
package com.sysavik.delivery.courier.education

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.education.ui.EducationScreenEvent
import com.sysavik.delivery.courier.education.ui.EducationViewModel
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The education web screen: it opens the courier site's study page, and back on that page or
 * a detected redirect closes it.
 */
@RunWith(RobolectricTestRunner::class)
class EducationTest {

    @Test
    fun theStudyPageOpensAndBackOnItOrARedirectClosesTheScreen() {
        // The context is only needed to reach appSettingsDataStore for the settings repository.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The navigator starts with HomeScreen as its only key, so each close is checked by
        // comparing the stack with that one-element list.
        val navigator = CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen)
        val model = EducationViewModel(
            navigator, BuildConfiguration(MobileService.GMS),
            AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache()),
        )
        // The state's data is Hosts.courierUrl with "/study/" appended, and that exact string is
        // reused as the last loaded page below.
        assertEquals("${Hosts.courierUrl}/study/", model.stateFlow.value.data)

        // Pushing the education key gives the close something to pop.
        navigator.push(NavScreenKeys.ProfilePageKeys.EducationScreen)
        // Reporting the study URL itself as the last loaded page is what makes the next back press
        // close the screen.
        model.postEvent(EducationScreenEvent.LastLoadedPageUpdated(model.stateFlow.value.data))
        model.postEvent(EducationScreenEvent.BackButtonClicked)
        // Lets the work posted to the main looper run before the back stack is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(NavScreenKeys.MainScreenKeys.HomeScreen), navigator.backStack.toList())

        // The key is pushed again so the redirect path is checked from the same two-key stack.
        navigator.push(NavScreenKeys.ProfilePageKeys.EducationScreen)
        model.postEvent(EducationScreenEvent.RedirectUrlDetected)
        assertEquals(listOf(NavScreenKeys.MainScreenKeys.HomeScreen), navigator.backStack.toList())
    }
}
