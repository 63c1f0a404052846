/*
 * An input bar that adds a voice-recognition mode to InputView. A record button swaps the text
 * field for a voice helper panel, which shows interim recognized text and a pulsing stop button.
 * Shared state lives in a VoiceHelperViewModel. Click handlers emit into its flows, and
 * setupViewModel subscribes the view to those flows, so panel visibility and button state follow
 * the model rather than the clicks. Voice click handlers do nothing and
 * setupShowcaseBlockedObserver throws until setupViewModel has run. A show request made earlier
 * can be parked in needToShowVoiceHelperAfterInit and is replayed when the model arrives.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope

import coil.ImageLoader

import com.sysavik.delivery.courier.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.weldalix.chat.chatsdk.audiorecord.VolumeListener
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragmentInitInputViewLambda1_6_1
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType
import ru.weldalix.chat.chatsdk.util.Utils
import ru.weldalix.chat.chatsdk.viewmodels.VoiceHelperViewModel

class InputViewWithVoiceHelper(context: Context, imageLoader: ImageLoader) :
    InputView(context, imageLoader), RecordingView {

    /**
     * These view references are assigned in initViews; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchToRecordButton: View
    lateinit var recordStartButton: View
    lateinit var keyBoardButton: View
    lateinit var voiceHelperLayout: View
    lateinit var inputTextHolder: ViewGroup
    lateinit var recognitionIntermediateResults: TextView
    lateinit var recognitionPulseButton: PulseButton
    lateinit var swipeRecordButtonsAnimator: SwipeRecordButtonsAnimator

    var viewModel: VoiceHelperViewModel? = null

    /**
     * This is a pending show request consumed by setupViewModel. Null means none is pending, true
     * shows the helper and starts recording, and false only shows the helper.
     */
    var needToShowVoiceHelperAfterInit: Boolean? = null

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nchat_input_view_with_voice_helper, this, true)
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        switchToRecordButton = requireViewById(R.id.voice_helper_record_button_container)
        recordStartButton = requireViewById(R.id.recognition_start_button)
        recognitionPulseButton = requireViewById(R.id.recognition_pulse_button)
        keyBoardButton = requireViewById(R.id.back_to_keyboard_input_button)
        voiceHelperLayout = requireViewById(R.id.voice_helper_layout)
        inputTextHolder = requireViewById(R.id.input_text_holder)
        recognitionIntermediateResults = requireViewById(R.id.recognition_intermediate_results)
        // The animator wraps the record button container so it can be slid out whenever the send
        // button is shown.
        swipeRecordButtonsAnimator = SwipeRecordButtonsAnimator(button = switchToRecordButton)
    }

    /**
     * Selecting an attachment can switch the bar between send and record. The callback keeps them
     * exclusive: when send is shown the record button is hidden, and when send is hidden it is
     * shown again.
     */
    override fun handleAttachSelected(selected: Boolean) {
        toggleSendOrRecordButton(
            updateAttrs = { isAttachSelected = selected },
            onShowSendButtonChanged = { showSend: Boolean ->
                animateSendButton(showSend)
                if (showSend) swipeRecordButtonsAnimator.hideButton()
                else swipeRecordButtonsAnimator.showButton()
            }
        )
    }

    override fun setupViewsListeners() {
        send.setOnClickListener { onSendButtonClickListener() }
        // One tap opens the helper panel and starts recording. The panel itself appears only
        // through the voiceHelperShowingState collector registered in setupViewModel.
        switchToRecordButton.setOnClickListener {
            viewModel?.apply {
                voiceHelperShowingState.tryEmit(true)
                onRecordStart()
            }
        }

        keyBoardButton.setOnClickListener {
            viewModel?.apply {
                // Interim text is cleared before hiding, so the next time the helper opens it
                // starts with an empty results line.
                recognizeResultsFlow.tryEmit("")
                voiceHelperShowingState.tryEmit(false)
                onRecordStop()
            }
        }

        recordStartButton.setOnClickListener { viewModel?.onRecordStart() }

        recognitionPulseButton.setOnClickListener {
            viewModel?.apply {
                // Deliver the recognized text, if any, before stopping the recording
                val recognizedText = recognizeResultsFlow.value
                // An empty result skips delivery. Clearing after delivery stops the same text
                // being delivered again on the next tap.
                if (recognizedText.isNotEmpty()) {
                    recognizeCompleteListener?.invoke(recognizedText)
                    recognizeResultsFlow.tryEmit("")
                }
                onRecordStop()
            }
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(edit: Editable) {
                val text = edit.toString()
                val textIsEmpty = text.isEmpty()
                // Empty input shows the record button, and non-empty input shows send.
                toggleSendOrRecordButton(
                    updateAttrs = { isInputTextEmpty = textIsEmpty },
                    onShowSendButtonChanged = { showSend: Boolean ->
                        animateSendButton(showSend)
                        if (showSend) swipeRecordButtonsAnimator.hideButton()
                        else swipeRecordButtonsAnimator.showButton()
                    }
                )
                onTextChangeListener(text)
            }
        })

        // This trims the head of overflowing interim text by hand. For example, with 200
        // characters, maxLines 2 and getLineStart(2) = 80, startIndex is 120. The text becomes
        // "..." plus the characters from index 123 onward, which is 80 characters in total, about
        // what the lines held. Setting the text triggers another layout pass, and it stops once
        // the text fits.
        recognitionIntermediateResults.viewTreeObserver.addOnGlobalLayoutListener {
            if (recognitionIntermediateResults.ellipsize == TextUtils.TruncateAt.START) {
                recognitionIntermediateResults.layout?.let { textLayout ->
                    val needToHideStart = textLayout.lineCount > recognitionIntermediateResults.maxLines

                    if (needToHideStart) {
                        val text = recognitionIntermediateResults.text
                        val startIndex = text.length - textLayout.getLineStart(recognitionIntermediateResults.maxLines)

                        recognitionIntermediateResults.text = "..." +
                                text.subSequence(startIndex + 3, text.length)
                    }
                }
            }
        }
    }

    /**
     * Привязывает поле к модели помощника: показ помощника, запись, промежуточный текст и ошибки
     * распознавания отображаются, пока жив lifecycleScope. Показ, отложенный до модели
     * (needToShowVoiceHelperAfterInit), выполняется здесь.
     */
    fun setupViewModel(
        voiceHelperViewModel: VoiceHelperViewModel,
        lifecycleScope: LifecycleCoroutineScope,
        onVoiceHelperShowing: suspend (Boolean) -> Unit,
        onRecognizeComplete: (String) -> Unit,
        onRecognizeError: (Throwable) -> Unit,
    ) {
        viewModel = voiceHelperViewModel
        // The wrapper forwards recognized text to the caller's callback.
        voiceHelperViewModel.recognizeCompleteListener = wrapRecognizeCompleteListener(onRecognizeComplete)
        // Visibility is updated before the suspend callback runs. Because the callback runs inside
        // the collector, the next emission waits until it returns.
        voiceHelperViewModel.voiceHelperShowingState.onEach {
            updateInputVisibility(it)
            onVoiceHelperShowing(it)
        }.launchIn(lifecycleScope)
        // The record state switches between the start button and the pulsing stop button.
        voiceHelperViewModel.recordStateFlow.onEach(::onVoiceHelperStateChanged).launchIn(lifecycleScope)
        voiceHelperViewModel.recognizeResultsFlow.onEach(::setRecognitionText).launchIn(lifecycleScope)
        // The emitted error value is ignored; each emission is reported as a new
        // IllegalStateException with a fixed message.
        voiceHelperViewModel.recognizeErrorFlow.onEach {
            handleRecognizeError(IllegalStateException("Voice recognition failed"), onRecognizeError)
        }.launchIn(lifecycleScope)
        // The pending request is cleared before it is replayed, so a later call to setupViewModel
        // does not show the helper again.
        needToShowVoiceHelperAfterInit?.let { recordNow ->
            needToShowVoiceHelperAfterInit = null
            voiceHelperViewModel.voiceHelperShowingState.tryEmit(true)
            if (recordNow) voiceHelperViewModel.onRecordStart()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each button's space, so the start and pulse buttons swap in
     * place. Stopping cancels the pulse timer so the animation does not continue while hidden.
     */
    private fun onVoiceHelperStateChanged(showingVoiceHelper: Boolean) {

        if (showingVoiceHelper) {
            recordStartButton.visibility = View.INVISIBLE
            recognitionPulseButton.visibility = View.VISIBLE
            recognitionPulseButton.startPulsing()
        } else {
            recognitionPulseButton.apply {
                pulseTimer?.cancel()
                visibility = View.INVISIBLE
            }
            recordStartButton.visibility = View.VISIBLE
        }
    }

    override fun onRecordStop() {
        viewModel?.onRecordStop()
    }

    /**
     * After an error, recording is marked stopped and the record listener is notified, but the
     * helper panel stays open. The no-input timeout is cancelled so it cannot fire after the stop.
     */
    override fun onRecordError(e: Throwable) {
        viewModel?.apply {
            Log.w("ru.weldalix.chat.chatsdk.viewmodels.VoiceHelperViewModel", e)
            noInputTimeoutJob?.cancel()
            recordStateFlow.tryEmit(false)
            recordListener.onStopRecording()
        }
    }

    private fun setRecognitionText(text: String) {
        recognitionIntermediateResults.text = text
    }

    private fun handleRecognizeError(error: Throwable, listener: ((Throwable) -> Unit)?) {
        listener?.invoke(error)
    }

    fun setVolumeListenerForPulseAnimation(volumeListener: VolumeListener) {
        recognitionPulseButton.setVolumeListenerForPulseAnimation(volumeListener)
    }

    /**
     * The keyboard is hidden only when the view's context is an Activity. GONE removes the text
     * holder from layout, so the helper panel takes its place.
     */
    private fun updateInputVisibility(showVoiceHelper: Boolean) {
        if (showVoiceHelper) {
            (context as? Activity)?.let { Utils.hideKeyboard(it) }
            scrollToBottomCallback()
            inputTextHolder.visibility = View.GONE
            voiceHelperLayout.visibility = View.VISIBLE
        } else {
            inputTextHolder.visibility = View.VISIBLE
            voiceHelperLayout.visibility = View.GONE
        }
    }

    /**
     * If the listener is null, the returned function does nothing with the text.
     */
    private fun wrapRecognizeCompleteListener(listener: ((String) -> Unit)?): (String) -> Unit =
        { input -> listener?.invoke(input) }

    /**
     * This must run after setupViewModel; otherwise it throws. Each Blocked state emitted by the
     * provider's flow stops recording, and other states are ignored.
     */
    override fun setupShowcaseBlockedObserver(
        lifecycleScope: LifecycleCoroutineScope,
        showcaseStateProvider: ChatConversationFragmentInitInputViewLambda1_6_1
    ) {
        viewModel?.apply {
            (showcaseStateProvider() as Flow<*>).onEach { state ->
                if (state is ShowcaseBlockedType.Blocked) {
                    this@InputViewWithVoiceHelper.viewModel!!.onRecordStop()
                }
            }.launchIn(lifecycleScope)
        } ?: error("Trying to setup showcase blocked observer before initialize view model")
    }
}
