package com.sysavik.delivery.courier.support.ui

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.fragment.app.FragmentContainerView
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import stubs.StubServer

/** An activity holding the chat's container, as the support chat screen's AndroidView does. */
class ChatHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.SupportChatWeldalixTheme)
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = containerId })
    }
}

/** The support chat screen (C2) opens the SDK's chat as the signed-in courier, against the stub's visitor API. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class SupportChatScreenTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `the support chat opens the SDK's chat with the courier's name and phone`() {
        FakeAndroidKeyStore.install()
        NChatApiConfig.client = null
        StubServer.start().use { server ->
            val users = UserRepositoryImpl(UserStorage(PreferenceDataStoreFactory.create { File(folder.root, "user.preferences_pb") }), ReferencesCache(), Json)
            runBlocking { users.saveUser(User("17", "Иван", "Курьеров", "+79990000017", UserType.COURIER, 5, null, null, null, null)) }
            val model = SupportChatViewModel(CourierNavigator(SupportChatScreen), users, Config(Hosts.chatUrl, 0L, Hosts.chatSocketUrl))
            val screen = CoroutineScope(Dispatchers.Main).launch { model.stateFlow.collect { } }
            awaitUntil("the courier's auth data") { model.stateFlow.value.data != null }
            val activity = Robolectric.buildActivity(ChatHostActivity::class.java).setup().get()

            activity.createChatFragment(model.stateFlow.value.data, model.config)
            awaitUntil("the chat") { activity.supportFragmentManager.findFragmentById(containerId) is ChatFragment }
            val chat = activity.supportFragmentManager.findFragmentById(containerId) as ChatFragment
            awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
            val conversation = chat.currentFragment as ChatConversationFragment
            conversation.inputView!!.input.setText("Где мой заказ?")
            conversation.inputView!!.send.performClick()

            awaitUntil("the conversation on the server") { server.visitorChat.conversations.isNotEmpty() }
            val visitor = server.visitorChat.conversations.single().visitor
            assertEquals("Иван", visitor.attributes["name"])
            assertEquals("+79990000017", visitor.attributes["app_phone_num"])
            activity.finish()
            screen.cancel()
        }
        NChatApiConfig.client = null
    }
}
