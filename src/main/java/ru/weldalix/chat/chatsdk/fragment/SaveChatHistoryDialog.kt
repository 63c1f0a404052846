/*
 * Shows a bottom sheet where the user enters an email to receive the chat history, and switches
 * its pages according to a SaveChatStatus value held by SaveChatHistoryViewModel. onViewCreated
 * reads the connection status, saved email, showcase id and Config from the arguments, builds the
 * view model, then wires observers: status changes go through render to one state method each, and
 * email edits feed emailCorrect. The offline flow and the back key also write status, so every
 * screen change passes through the same render path. A CountDownTimer closes the sheet after
 * success and is cancelled when the view is destroyed.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.sysavik.delivery.courier.R

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.SecureSharedPreferencesFactory
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.chatapi.utils.preferences.SecureSharedPreferences
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.datasources.savechat.SaveChatDataSource
import ru.weldalix.chat.chatsdk.fragment.base.NChatBottomSheetDialogWithCustomTheme
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.util.ConnectionStatus
import ru.weldalix.chat.chatsdk.util.json.ReplyJsonAdapter
import ru.weldalix.chat.chatsdk.viewmodels.SaveChatHistoryViewModel
import ru.weldalix.chat.chatsdk.viewmodels.SaveChatStatus

class SaveChatHistoryDialog : NChatBottomSheetDialogWithCustomTheme()  {

    /**
     * These lateinit views and helpers are assigned in onViewCreated; touching any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SaveChatHistoryViewModel
    lateinit var sharedPreferences: SecureSharedPreferences
    lateinit var emailPage: ConstraintLayout
    lateinit var email: EditText
    lateinit var sendButton: Button
    lateinit var progressBar: ProgressBar
    lateinit var messagePage: ConstraintLayout
    lateinit var resultMessage: TextView
    lateinit var errorMessage: TextView
    /**
     * Holds the pending auto-dismiss timer so successState can replace it and onDestroyView can
     * cancel it; null when none is running.
     */
    private var dismissTimer: CountDownTimer? = null


    companion object {
        /**
         * Shared by every instance of this dialog and overwritten by each onViewCreated.
         */
        lateinit var connectionStatus: ConnectionStatus
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Subclasses BottomSheetDialog only to hook the back key; the fragment's theme is passed
        // through so the custom theme still applies.
        return object : BottomSheetDialog(requireContext(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                // While sending, back only returns to the initial state; otherwise the dialog closes
                viewModel.status.value = when (viewModel.status.value) {
                    SaveChatStatus.Init -> SaveChatStatus.Back
                    SaveChatStatus.Sending -> SaveChatStatus.Init
                    SaveChatStatus.Success -> SaveChatStatus.Back
                    is SaveChatStatus.Error -> SaveChatStatus.Back
                    is SaveChatStatus.ServerError -> SaveChatStatus.Back
                    else -> SaveChatStatus.Back
                }
                // When the observer is active, writing status runs render at once, so Back reaches
                // backState and dismiss() before the default back handling runs.
                super.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.nchat_fragment_send_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedPreferences = SecureSharedPreferencesFactory.createEncryptedSharedPreferences(
            requireContext(),
            "NCC_CHAT_SHARED_PREFS"
        )
        emailPage = view.requireViewById(R.id.save_chat_email_page)
        email = view.requireViewById(R.id.email)
        sendButton = view.requireViewById(R.id.send_button)
        progressBar = view.requireViewById(R.id.save_chat_progress_bar)
        messagePage = view.requireViewById(R.id.message_page)
        resultMessage = view.requireViewById(R.id.result_message)
        errorMessage = view.requireViewById(R.id.error_text)

        // The !! throws NullPointerException when CONNECTION_STATUS was not passed, so the dialog
        // must be created with that argument.
        connectionStatus = requireArguments().getParcelable("CONNECTION_STATUS")!!
        val savedEmail = requireArguments().getString("SAVED_EMAIL_EXTRA")
        if (savedEmail != null) {
            email.setText(savedEmail)
        }

        // Bundle.getLong returns 0 when SHOWCASE_ID_EXTRA is absent, so a missing id is not
        // detected here.
        val showcaseId = requireArguments().getLong("SHOWCASE_ID_EXTRA")
        // requireNotNull throws IllegalArgumentException when CONFIG_EXTRA is missing; API 33 and
        // later use the typed getParcelable overload, older releases the deprecated untyped one.
        val config = requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("CONFIG_EXTRA", Config::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable<Config>("CONFIG_EXTRA")
            }
        )


        // Built by hand on every onViewCreated, wiring ChatApiImpl with the Config above and an
        // email store backed by the encrypted preferences opened above.
        viewModel = SaveChatHistoryViewModel(
            application = requireActivity().application,
            showcaseId = showcaseId,
            saveChatDataSource = SaveChatDataSource(
                context = WeakReference(requireContext()),
                chatApi = ChatApiImpl(requireContext(), config),
            ),
            storeEmailInteractor = StoreEmailInteractorImpl(
                UserPreferencesRepositoryImpl(
                    sharedPreferences = sharedPreferences,
                    replyJsonAdapter = ReplyJsonAdapter(AndroidLogger(), Gson())
                )
            )
        )

        viewModel.status.observe(this, ::render)

        // Once the observer is active it receives Init, and setInitVisibility refills the email
        // field from storeEmailInteractor.getEmail(), so the stored address replaces any
        // SAVED_EMAIL_EXTRA text set above.
        viewModel.status.value = SaveChatStatus.Init
        viewModel.storeEmailInteractor.getEmail()

        // isActivated only changes the button's look; the click listener still forwards any text
        // to onSendButtonPressed.
        viewModel.emailCorrect.observe(this) { isCorrect ->
            sendButton.isActivated = isCorrect
        }

        sendButton.setOnClickListener {
            viewModel.onSendButtonPressed(email.text.toString())
        }

        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val str = editable.toString()
                // Each edit stores the text through setEmail and publishes the Boolean it returns
                // as emailCorrect.
                viewModel.emailCorrect.value = viewModel.storeEmailInteractor.setEmail(str)
            }

        })

        // lifecycle.coroutineScope runs on the main dispatcher, which setValue needs, and stops
        // collecting when the fragment is destroyed. A false emission resets status to Init, so
        // coming back online replaces whatever state was shown, including Sending or Success.
        connectionStatus.isOffline.onEach {
            viewModel.status.value = if (it) SaveChatStatus.Error(R.string.nchat_save_chat_history_network_error_text) else SaveChatStatus.Init
        }.launchIn(lifecycle.coroutineScope)
    }

    /**
     * Rebuilds the email page: hides both pages and the error text, reloads the stored email,
     * shows the email page and reattaches the send listener; the error states call it first and
     * then reveal the error text.
     */
    fun setInitVisibility() {
        emailPage.visibility = View.GONE
        messagePage.visibility = View.GONE
        email.setText(viewModel.storeEmailInteractor.getEmail())
        errorMessage.visibility = View.GONE
        emailPage.visibility = View.VISIBLE
        sendButton.setOnClickListener {
            viewModel.onSendButtonPressed(email.text.toString())
        }
    }

    /**
     * The when has no else branch, so it must cover every SaveChatStatus subtype; a new subtype
     * fails compilation until a branch is added here.
     */
    private fun render(status: SaveChatStatus) = when (status) {
        SaveChatStatus.Init -> initState()
        SaveChatStatus.Sending -> sendingState()
        SaveChatStatus.Success -> successState()
        is SaveChatStatus.Error -> errorState(status)
        is SaveChatStatus.ServerError -> serverErrorState(status)
        SaveChatStatus.Back -> backState()
    }

    private fun initState() {
        setInitVisibility()
    }

    private fun sendingState() {
        emailPage.visibility = View.GONE
        messagePage.visibility = View.GONE
        // Net effect: emailPage hidden, messagePage shown with the progress bar; resultMessage
        // keeps whatever visibility it had.
        messagePage.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    private fun successState() {
        progressBar.visibility = View.GONE
        resultMessage.visibility = View.VISIBLE
        resultMessage.text = resultMessage.resources.getString(R.string.nchat_save_chat_history_success_text)
        // Close the dialog two seconds after showing the success message
        dismissTimer?.cancel()
        // With the interval equal to the 2000 ms total, onTick does no work and only onFinish
        // matters; cancelling the previous timer first keeps a repeated Success from stacking two
        // dismiss calls.
        dismissTimer = object : CountDownTimer(2000, 2000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                dismiss()
            }
        }.start()
    }

    private fun errorState(error: SaveChatStatus.Error) {
        // error holds a string resource id resolved here, whereas ServerError carries ready text.
        val resId = error.error
        setInitVisibility()
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = errorMessage.resources.getString(resId)
    }

    private fun serverErrorState(error: SaveChatStatus.ServerError) {
        val message = error.errorMessage
        setInitVisibility()
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = message
    }

    private fun backState() {
        dismiss()
    }

    override fun onDestroyView() {
        // Cancelling here keeps onFinish from calling dismiss() after the view is gone.
        dismissTimer?.cancel()
        dismissTimer = null
        super.onDestroyView()
    }
}
