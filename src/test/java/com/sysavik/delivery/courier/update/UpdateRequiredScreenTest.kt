package com.sysavik.delivery.courier.update

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.authorization.ui.navigation.ScreenModule
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.UpdateRequiredScreen
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The hard-update screen as the app route shows it: the entry registered under
 * UpdateRequiredScreen tells the courier to update, and its button opens the app's store page.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateRequiredScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theUpdateScreenAsksForTheUpdateAndOpensTheStorePage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The entry provider is built from the module's registrations and asked for the
        // UpdateRequiredScreen key, so what renders is whatever the module registers for that key,
        // not a screen composable called directly.
        val entry = entryProvider<NavKey> { ScreenModule.registrationEntry()(this) }(UpdateRequiredScreen)
        compose.setContent { SysavikCourierTheme(darkTheme = false) { entry.Content() } }

        // Texts come from the application's resources, so the lookups use the same locale as the
        // screen.
        compose.onNodeWithText(app.getString(R.string.update__title)).assertExists()
        compose.onNodeWithText(app.getString(R.string.update__message__service_available)).assertExists()
        compose.onNodeWithText(app.getString(R.string.button_refresh)).performClick()
        // nextStartedActivity takes the next intent the shadow application recorded, which the
        // button click is expected to have started.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=com.sysavik.delivery.courier"), opened.data)
    }
}
