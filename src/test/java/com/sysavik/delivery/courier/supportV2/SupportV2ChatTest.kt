package com.sysavik.delivery.courier.supportV2

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import stubs.with

/**
 * A courier lead's support chat from the start: Профиль → «Написать в поддержку» opens «Чат
 * поддержки» with the dialog's history, and a reply the operator sends while it is open shows live
 * (the chat's SSE stream connects and subscribes to the dialog's channel).
 */
@RunWith(RobolectricTestRunner::class)
class SupportV2ChatTest {

    @Test
    fun theLeadsSupportChatShowsTheOperatorsReplyLive() = StubServer.start().use { server ->
        server.courier.driver = server.courier.driver.with("user_type" to JsonPrimitive("courier_lead"))
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
        signIn(server)
        // The lead's user as the last configuration fetch stored it (a stored user is trusted for a
        // day, so one left by an earlier test would stand in for it); the app's calls answer on the
        // main looper.
        val stored = CoroutineScope(Dispatchers.IO).async {
            component.userRepositoryImpl().saveUser(component.userConfigurationRepositoryImpl().getUserConfiguration().user)
        }
        awaitUntil { stored.isCompleted }
        knowTheAlarmSounds()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView

        awaitUntil { "Профиль" in texts(screen) }
        tap(screen, "Профиль")
        awaitUntil { "Рейтинг" in texts(screen) }
        scroll(screen, "Рейтинг", 2_000f)
        awaitUntil { "Написать в поддержку" in texts(screen) }
        tap(screen, "Написать в поддержку")
        awaitUntil { texts(screen).containsAll(listOf("Чат поддержки", "Здравствуйте! Чем можем помочь?")) }

        awaitUntil { server.chat.subscribed }
        server.chat.operatorReply("Заказ уже в пути")
        awaitUntil { "Заказ уже в пути" in texts(screen) }
    }
}
