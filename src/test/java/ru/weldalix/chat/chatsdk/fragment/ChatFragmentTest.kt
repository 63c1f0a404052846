/*
 * Runs ChatFragment end to end under Robolectric against a StubServer. Each test builds the
 * fragment from its Bundle arguments and commits it into a plain FragmentActivity. It then polls
 * with awaitUntil for the screen or server state it needs, acts on the views, and checks what the
 * stub server recorded: conversations, their JSON events, stored files and history mails. setUp
 * and tearDown frame every test the same way. The fake key store is installed and
 * NChatApiConfig.client cleared before the server starts. Afterwards the activity is destroyed
 * before the server closes, and the client is cleared again, so no test carries another's client.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysavik.delivery.courier.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.awaitUntil
import ru.weldalix.chat.chatsdk.find
import ru.weldalix.chat.chatsdk.longPress
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import stubs.StubServer

/**
 * The SDK's entry point as the app opens it: ChatFragment with AUTH_DATA_EXTRA, CONFIG_EXTRA and
 * CUSTOM_THEME_ID starts the chat against the stub server, shows the conversation screen, sends
 * the typed text and shows the operator's answer in the message list.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ChatFragmentTest {

    /**
     * Started anew for each test; its url and the visitor chat's socket url go into every Config
     * the tests build.
     */
    private lateinit var server: StubServer
    /**
     * Host activity for each test; ChatFragment always goes into its android.R.id.content
     * container.
     */
    private lateinit var activity: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        // Installed first, before the server, the client reset and the activity, ahead of any chat
        // code that runs.
        FakeAndroidKeyStore.install()
        // Reset so a client left from an earlier test is not carried into this one; tearDown
        // clears it again.
        NChatApiConfig.client = null
        server = StubServer.start()
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can be committed at once.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Reverse of setUp: the activity goes down first, then the server, then the shared client
        // is cleared.
        activity.destroy()
        server.close()
        NChatApiConfig.client = null
    }

    /**
     * Collects the text of every TextView in this subtree, depth first in child order. EditTexts
     * are TextViews and count too. Any other leaf adds nothing, so a list yields only the rows it
     * has attached.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun chatScreenSendsTypedTextAndShowsTheAnswer() {
        // Only this test passes AUTH_DATA_EXTRA, built from "17", null and a one-entry name map;
        // the other tests start the chat without it.
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.AUTH_DATA_EXTRA, AuthData("17", null, mapOf("name" to "Иван Курьеров")))
                // The second Config argument is 0L here, unlike the 7L that openChat uses.
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        // commitNow attaches the fragment synchronously, so it has a view before the polling
        // starts.
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        // currentFragment is polled because the switch to the conversation screen comes only after
        // asynchronous work.
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment

        conversation.inputView!!.input.setText("Где мой заказ?")
        conversation.inputView!!.send.performClick()
        // Both must hold before the operator acts: the server has the conversation and the
        // controller sees the chat started.
        awaitUntil("the conversation on the server") { server.visitorChat.conversations.isNotEmpty() && chat.chatController.isChatStarted() }
        // Operator events below are sent only once the socket's state is CONNECTED.
        awaitUntil("the socket") { chat.chatController.webSocketDataSource.state == ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState.CONNECTED }
        // single() also asserts that the one sent message created exactly one conversation.
        server.visitorChat.operatorTyping(server.visitorChat.conversations.single().id)
        // The typing indicator must become visible before the answer is sent.
        awaitUntil("the operator typing") { conversation.operatorIsTypingRootView?.visibility == View.VISIBLE }
        server.visitorChat.operatorSay(server.visitorChat.conversations.single().id, "Заказ уже в пути")
        awaitUntil("both messages on screen") {
            conversation.messagesList.texts().let { "Где мой заказ?" in it && "Заказ уже в пути" in it }
        }
        // The indicator is checked after the answer is on screen, since the answer is what hides
        // it.
        awaitUntil("the typing to stop with the answer") { conversation.operatorIsTypingRootView?.visibility != View.VISIBLE }
        // A send leaves the input field empty.
        assertEquals("", conversation.inputView!!.input.text.toString())
        // Only the final state is checked: the chat holder's error view is not visible.
        assertTrue(chat.chatHolder!!.errorView.visibility != View.VISIBLE)
    }

    @Test
    fun historyIsSentToTheGivenMail() {
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Пришлите историю, пожалуйста")
        conversation.inputView!!.send.performClick()
        // Waited for after the send, before the button is clicked.
        awaitUntil("the history button") { chat.chatHolder!!.saveChatButton.visibility == View.VISIBLE }

        chat.chatHolder!!.saveChatButton.performClick()
        // The dialog's view is created asynchronously after the click, so the dialog is taken only
        // once its view exists.
        awaitUntil("the mail dialog") { conversation.saveHistoryDialog?.view != null }
        val dialog = conversation.saveHistoryDialog!!
        dialog.email.setText("courier@example.com")
        dialog.sendButton.performClick()
        // List equality requires exactly this one address: a duplicate or extra mail fails the
        // wait.
        awaitUntil("the mail on the server") { server.visitorChat.historyMails == listOf("courier@example.com") }
    }

    @Test
    fun starsChosenOnTheRatingPanelReachTheServer() {
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Спасибо, всё решилось")
        conversation.inputView!!.send.performClick()
        awaitUntil("the conversation on the server") { chat.chatController.isChatStarted() }

        // Called directly to open the panel; it is visible synchronously, as the next assertion
        // checks without waiting.
        conversation.showRateDialog()
        assertEquals(View.VISIBLE, conversation.ratingDialog.visibility)
        // stars is zero-based: index 3 is the fourth star, so lastStarsRating becomes 4.
        conversation.rateBar!!.stars[3].performClick()
        assertEquals(4, conversation.lastStarsRating)
        // The send button is looked up by id in the conversation fragment's view.
        conversation.requireView().findViewById<View>(R.id.rate_send)!!.performClick()
        // single() also checks that this test made only one conversation.
        awaitUntil("the rating on the server") { server.visitorChat.conversations.single().rating == 4 }
    }

    /** Showcase 7: delivery and read marks go out only for events of a real (non-zero) showcase. */
    private fun openChat(): ChatFragment = ChatFragment().apply {
        arguments = Bundle().apply {
            putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 7L, server.visitorChat.socket.url))
            putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
        }
        // The label is needed because inside apply the receiver is the fragment, whose own
        // activity property would shadow the test's controller.
        this@ChatFragmentTest.activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, this).commitNow()
        // Each call builds a new ChatFragment that replaces whatever is in the content container,
        // so a second call reopens the chat.
        awaitUntil("the conversation screen") { currentFragment is ChatConversationFragment }
    }

    @Test
    fun dropdownOfMessageButtonsSendsTheChosenButton() {
        val chat = openChat()
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Не могу закрыть смену")
        conversation.inputView!!.send.performClick()
        awaitUntil("the socket") { chat.chatController.webSocketDataSource.state == ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState.CONNECTED }
        val dialog = server.visitorChat.conversations.single()
        // six buttons are more than the theme's five shown in the bubble: they collapse into one dropdown
        server.visitorChat.operatorButtons(dialog.id, "Что случилось?", (1..6).map { "reason$it" to "Причина $it" })
        // The question text shows up in the list, while the next line checks that no single reason
        // label does.
        awaitUntil("the dropdown button") { conversation.messagesList.find("Что случилось?") != null }
        assertTrue(conversation.messagesList.find("Причина 1") == null)
        var bubble = conversation.messagesList.find("Что случилось?")!!
        // Walks up the parents from the question's text to the bubble's root_container, so the
        // button holder is found inside this message's bubble.
        while (bubble.id != R.id.root_container) bubble = bubble.parent as View
        (bubble.findViewById<ViewGroup>(R.id.vertical_buttons_holder_view)!!.getChildAt(0)).performClick()

        // The dropdown opens as a child dialog fragment of the conversation under this tag; its
        // view is awaited before the list is read.
        awaitUntil("the button list") { conversation.childFragmentManager.findFragmentByTag("DROPDOWN_BUTTON_LIST_DIALOG")?.view != null }
        val list = conversation.childFragmentManager.findFragmentByTag("DROPDOWN_BUTTON_LIST_DIALOG")!!.requireView()
            .findViewById<android.widget.ListView>(R.id.items_list)!!
        // Position 2 is the third item; from the keys reason1 to reason6 built above, that is
        // reason3.
        shadowOf(list).performItemClick(2)
        // toString on a JSON string keeps its quotes, hence the comparison with "\"reason3\"".
        awaitUntil("the chosen button on the server") { dialog.events.any { (it["textView"] as? kotlinx.serialization.json.JsonObject)?.get("buttonKey")?.toString() == "\"reason3\"" } }
    }

    @Test
    fun hostActionFromChatClientIsSentAsTheVisitorsMessage() {
        val chat = openChat()
        // Waits for ChatState.DIALOG so the host action has an open dialog to go to.
        awaitUntil("the chat to open") { chat.chatController.chatState == ru.weldalix.chat.chatsdk.controller.ChatState.DIALOG }
        // trySend puts the action on ChatClient's chatActions channel without suspending; its
        // result is not checked, and the server is polled instead.
        ru.weldalix.chat.chatsdk.ChatClient.instance!!.chatActions.trySend(ru.weldalix.chat.chatsdk.model.OuterChatAction.SendUserMessage("Заказ 77 не оплачен"))
        // singleOrNull tolerates the time before the conversation exists, and == true turns that
        // null into a false that keeps the wait going.
        awaitUntil("the host's message on the server") {
            server.visitorChat.conversations.singleOrNull()?.events?.any { (it["textView"] as? kotlinx.serialization.json.JsonObject)?.get("text")?.toString() == "\"Заказ 77 не оплачен\"" } == true
        }
    }

    @Test
    fun contextMenuCopiesRepliesAndResends() {
        val chat = openChat()
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Курьер не приехал")
        conversation.inputView!!.send.performClick()
        awaitUntil("the socket") { chat.chatController.webSocketDataSource.state == ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState.CONNECTED }
        val dialog = server.visitorChat.conversations.single()
        // operatorSay returns the server's event object; its id and readTimestamp are read below.
        val question = server.visitorChat.operatorSay(dialog.id, "Уточните номер заказа")
        // Waits for both marks: the server's readTimestamp on the question, and a readTimestamp on
        // the controller's copy of the same event.
        awaitUntil("the operator's message read") { question["readTimestamp"] != null && chat.chatController.chatEvents.any { it.id == question["id"] && it.readTimestamp != null } }

        // copy
        chat.longPress("Уточните номер заказа").requireView().requireViewById<View>(R.id.message_copy_button).performClick()
        // The test activity's clipboard is where the copy action put the text.
        val clipboard = activity.get().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Уточните номер заказа", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        // Waits until the menu dialog is removed before the next long press opens another.
        awaitUntil("the menu to close") { chat.childFragmentManager.findFragmentByTag("MESSAGE_CONTEXT_MENU_DIALOG") == null }

        // reply
        chat.longPress("Уточните номер заказа").requireView().requireViewById<View>(R.id.message_reply_button).performClick()
        // A non-null currentAttachedReply means the next send goes out as a reply to the question.
        awaitUntil("the reply bar") { conversation.inputController.currentAttachedReply != null }
        conversation.inputView!!.input.setText("Заказ 42")
        conversation.inputView!!.send.performClick()
        // Both ids go through toString, so the quoted JSON forms compare equal.
        awaitUntil("the reply on the server") { dialog.events.any { (it["reply"] as? kotlinx.serialization.json.JsonObject)?.get("eventId")?.toString() == question["id"].toString() } }

        // the reply's copy from the server first: the SDK runs one events load a conversation at a time, and a resolve announced during it would get its page
        awaitUntil("the reply loaded") { chat.chatController.chatEvents.none { it.isPendingMessage } }
        // resend: a message written after the dialog closed fails; the reopened chat resends it from the menu
        server.visitorChat.operatorResolve(dialog.id)
        // Once the dialog is finished, the next send fails instead of reaching it.
        awaitUntil("the dialog to finish") { chat.chatController.isFinished }
        conversation.inputView!!.input.setText("Ещё вопрос")
        conversation.inputView!!.send.performClick()
        // The failed send remains in chatEvents as a FakeEvent with isFailed set.
        awaitUntil("the failed message") { chat.chatController.chatEvents.any { it is ru.weldalix.chat.chatsdk.model.event.FakeEvent && it.isFailed } }
        // Replaces the first fragment; the failed message has to show up again in the new chat.
        val reopened = openChat()
        awaitUntil("the failed message shown") { (reopened.currentFragment as ChatConversationFragment).messagesList.find("Ещё вопрос") != null }
        val reopenedConversation = reopened.currentFragment as ChatConversationFragment
        // the reopened chat first asks to rate the closed dialog: the courier skips it
        awaitUntil("the rating panel") { reopenedConversation.ratingDialog.visibility == View.VISIBLE }
        // rate_cancel dismisses the panel without sending a rating.
        reopenedConversation.requireView().findViewById<View>(R.id.rate_cancel)!!.performClick()
        // single() also asserts that the restored chat holds exactly one FakeEvent.
        val failed = reopened.chatController.chatEvents.single { it is ru.weldalix.chat.chatsdk.model.event.FakeEvent }
        // the menu's RESEND action on the restored failed message
        ChatConversationFragmentMessageMenuHandler(reopenedConversation, failed, reopened.chatController).invoke(MenuButtonType.RESEND)
        // A second conversation shows the resend opened a new dialog rather than posting into the
        // resolved one.
        awaitUntil("the resent message in a new dialog") { server.visitorChat.conversations.size == 2 }
    }


    @Test
    fun questionnaireAfterTheRatingIsAnsweredAndThanked() {
        // Set before the chat opens. The questionnaire served after the rating then has this
        // header and one required STRING field keyed improve.
        server.visitorChat.questionnaire = kotlinx.serialization.json.Json.parseToJsonElement("""{"sheet":{"header":"Помогите нам стать лучше"},
            "fields":[{"field":{"id":1,"title":"Что улучшить?","showcaseId":0,"isRequired":true},
            "attribute":{"attribute":{"id":1,"key":"improve","type":{"name":"STRING"},"title":"Что улучшить?"}}}]}""") as kotlinx.serialization.json.JsonObject
        val chat = openChat()
        val dialog = chat.currentFragment as ChatConversationFragment
        dialog.inputView!!.input.setText("Всё решили, спасибо")
        dialog.inputView!!.send.performClick()
        awaitUntil("the conversation on the server") { chat.chatController.isChatStarted() }
        // The operator resolves the dialog: the chat opened again asks for its rating.
        server.visitorChat.operatorResolve(server.visitorChat.conversations.single().id)
        // Taken at once because openChat returns only when the conversation is the current
        // fragment.
        val conversation = openChat().currentFragment as ChatConversationFragment
        awaitUntil("the rating panel") { conversation.ratingDialog.visibility == View.VISIBLE }
        // Index 4 is the fifth star.
        conversation.rateBar!!.stars[4].performClick()
        conversation.requireView().findViewById<View>(R.id.rate_send)!!.performClick()

        // The required field's title is shown with " *" appended, and that label is what the wait
        // looks for.
        awaitUntil("the questionnaire") { conversation.childFragmentManager.findFragmentByTag("QUESTIONNAIRE_DIALOG")?.view?.find("Что улучшить? *") != null }
        val questionnaire = conversation.childFragmentManager.findFragmentByTag("QUESTIONNAIRE_DIALOG")!!.requireView()
        assertTrue(questionnaire.find("Помогите нам стать лучше") != null)
        // findViewById returns the first view with id input in the questionnaire, which gets the
        // answer.
        questionnaire.findViewById<android.widget.EditText>(R.id.input)!!.setText("Быстрее отвечать")
        questionnaire.findViewById<View>(R.id.questionnaire_submit)!!.performClick()
        // The answers are stored under the visitor attribute questionary and checked by substring
        // only.
        awaitUntil("the answers on the server") { server.visitorChat.conversations.single().visitor.attributes["questionary"]?.contains("Быстрее отвечать") == true }
        awaitUntil("the thanks") { conversation.questionnaireThanksView.visibility == View.VISIBLE }
    }

    /**
     * Collects every EditText in this subtree in depth-first child order; the prechat test's
     * first() and last() rely on that order.
     */
    private fun View.editTexts(): List<android.widget.EditText> = when (this) {
        is android.widget.EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }


    @Test
    fun prechatFormSendsItsAttributesAndTheAttachedFile() {
        // Adds one required prechat field with showcaseId 7, matching the Config below, so the
        // chat first shows a prechat form with it.
        server.visitorChat.prechatFields += kotlinx.serialization.json.Json.parseToJsonElement("""{"field":{"id":1,"title":"Номер заказа",
            "showcaseId":7,"isRequired":true},"attribute":{"attribute":{"id":1,"key":"order","type":{"name":"STRING"},"title":"Номер заказа"}}}""")
            as kotlinx.serialization.json.JsonObject
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 7L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        // The safe cast keeps polling while another fragment is still current.
        awaitUntil("the prechat form") { (chat.currentFragment as? PrechatFragment)?.view?.find("Номер заказа *") != null }
        val prechat = chat.currentFragment as PrechatFragment
        // By their order in attributesView, the first EditText is the order field and the last is
        // the question.
        val (order, question) = prechat.attributesView.editTexts().let { it.first() to it.last() }
        order.setText("42")
        question.setText("Посылка повреждена, фото прилагаю")
        // 2048 bytes, each one its index truncated to a byte, so the length the server reports can
        // be compared exactly.
        val photo = java.io.File(activity.get().filesDir, "damage.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The file is set on the prechat controller directly, without a picker.
        prechat.prechatController.attachedFile = ru.weldalix.chat.chatsdk.model.FileInfo(android.net.Uri.fromFile(photo), "damage.jpg", photo.length(), "image/jpeg")
        prechat.submitPrechatButton!!.performClick()

        // Only a non-empty list is awaited; the checks below then rely on single().
        awaitUntil("the conversation with the form and the file") { server.visitorChat.conversations.isNotEmpty() }
        val dialog = server.visitorChat.conversations.single()
        assertEquals("42", dialog.visitor.attributes["order"])
        // single() requires the form to open the conversation with exactly one event, and that
        // event must be the ATTACH.
        val first = dialog.events.single()
        assertEquals("ATTACH", first["type"])
        // The length arrives as a JSON number, so its text parses straight to Int.
        assertEquals(2048, (first["file"] as kotlinx.serialization.json.JsonObject)["length"].toString().toInt())
        // After submitting, the chat must still move on to the conversation screen.
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
    }

    @Test
    fun attachedPhotoIsUploadedAndSentAsAnAttachment() {
        val chat = openChat()
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Чек по заказу")
        conversation.inputView!!.send.performClick()
        awaitUntil("the conversation on the server") { chat.chatController.isChatStarted() }
        val dialog = server.visitorChat.conversations.single()
        // the picked photo, as AttachmentResultObserver hands it to the input
        val content = ByteArray(4096) { (it % 251).toByte() }
        // 4096 bytes cycling through 0 to 250, compared byte for byte with what the server stored.
        val photo = java.io.File(activity.get().filesDir, "receipt.jpg").apply { writeBytes(content) }
        // With a file attached, the next send goes out as an upload and does not need text.
        conversation.inputController.attachedFile = ru.weldalix.chat.chatsdk.model.FileInfo(android.net.Uri.fromFile(photo), "receipt.jpg", photo.length(), "image/jpeg")
        conversation.inputView!!.send.performClick()
        // Any event is scanned first; the lookup below then requires exactly one ATTACH.
        awaitUntil("the attachment on the server") { dialog.events.any { it["type"] == "ATTACH" } }
        val file = dialog.events.single { it["type"] == "ATTACH" }["file"] as kotlinx.serialization.json.JsonObject
        assertEquals("\"receipt.jpg\"", file["filename"].toString())
        // Each files value is a pair whose second element is the stored bytes; any upload equal to
        // content passes.
        assertTrue(server.visitorChat.files.values.any { it.second.contentEquals(content) })
    }

    @Test
    fun attachmentRowBoundDuringItsDownloadShowsTheProgress() {
        // Gives the binder's views the SDK theme without a fragment or a list.
        val context = android.view.ContextThemeWrapper(activity.get(), R.style.NChatTheme)
        val config = Config(server.url, 0L, server.visitorChat.socket.url)
        // Its downloadRequestMap is filled by hand below, so the binder meets a download that is
        // already running.
        val fileController = ru.weldalix.chat.chatsdk.controller.file.FileController(context, config, ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider())
        val binder = ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithAttachmentBinder(
            context, coil.ImageLoader(context), config, true, true, true, false, null, null, fileController)
        // Creates a row outside any RecyclerView, with a bare FrameLayout as its parent.
        val holder = binder.newViewHolder(android.widget.FrameLayout(context))
        // Builds an incoming message and sets its file afterwards; null models a message without
        // file metadata.
        fun message(file: ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile?) = ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment(
            "d1", 1L, java.util.Date(), ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection.TO_VISITOR, "m1", false, null).also { it.file = file }
        // Download progress for this file is driven by hand below.
        val file = ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile(1L, filename = "check.pdf", length = 2048L)
        // the row of a file whose download already runs, as after a scroll back to it
        val running = ru.weldalix.chat.chatsdk.controller.file.ChatDownloadingFile(file, "${server.url}/file/1").also { fileController.downloadRequestMap[file] = it }
        binder.bindViewHolder(holder, message(file), 0)
        // With size 2048 and loaded 512, the progress is 512 * 100 / 2048 = 25.
        running.size = 2048L
        running.loaded = 512L
        // Reports through whatever listener the bind attached; null means the bind attached none.
        running.progressListener?.onProgress(running)
        // Runs the main looper so an update posted there reaches the progress bar.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(25, holder.fileDownloadProgress.progress)

        // the holder recycled for a message without file metadata no longer follows that download
        binder.bindViewHolder(holder, message(null), 1)
        // Rebinding to a message without a file clears the running download's listener, so the
        // recycled row is no longer updated.
        assertEquals(null, running.progressListener)
    }
}
