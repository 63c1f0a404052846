/*
 * An input field that adds hold-to-record voice messages to InputView. Three flags carry the
 * state: recordingInProgress from press to stop, recordPinned after an upward swipe, and
 * inRecordAttachedMode while a stopped record sits in the field. Touches on the microphone go to
 * onRecordTouch, which starts a RecordSessionImpl and tells recordListener. onRecordStop first
 * resets the field, then sends, attaches or cancels the record. showAttachedRecord and
 * clearAttachedRecord switch between an attached record and text entry. A record counts as started
 * only once its recordStarted flag is set, which onRecordTimeUpdate does on each tick.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.animation.TimeAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleCoroutineScope
import coil.ImageLoader
import com.sysavik.delivery.courier.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewDefault
import ru.weldalix.chat.chatsdk.audiorecord.VoiceMessagesRecordListener
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordSession
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragmentInitInputViewLambda1_6_1
import ru.weldalix.chat.chatsdk.ui.UiUtils
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

/**
 * Поле ввода с голосовыми сообщениями (тема: nchat_record_available_type = 1). Запись идёт, пока
 * кнопка микрофона удерживается: отпускание отправляет запись, сдвиг влево отменяет, сдвиг вверх
 * закрепляет запись — тогда она останавливается кнопкой «стоп» (или отменяется во всплывающем
 * окне) и прикрепляется к полю с плеером: её можно прослушать, удалить или отправить.
 * Сама запись и отправка — дело [recordListener].
 */
class InputViewWithVoiceMessages(context: Context, imageLoader: ImageLoader) :
    InputView(context, imageLoader), RecordingView {

    /**
     * Set in initViews; reading any of them before then throws.
     */
    lateinit var recordButton: View
    lateinit var recordTime: TextView
    lateinit var recordStopButton: View
    lateinit var attachedRecordLayout: View
    lateinit var attachedRecordPlayer: PlayerViewDefault
    lateinit var deleteAttachedRecordButton: View

    /**
     * Does the actual recording and sending. While it is null, a press still switches the field
     * into recording mode, and every onRecordStop ends in the cancel animation.
     */
    @JvmField
    var recordListener: VoiceMessagesRecordListener? = null

    /** Идёт запись (с нажатия на микрофон до её остановки). */
    @JvmField
    var recordingInProgress = false

    /** Запись закреплена сдвигом вверх: палец можно отпустить. */
    @JvmField
    var recordPinned = false

    /** К полю прикреплена остановленная запись, кнопка отправки отправляет её. */
    @JvmField
    var inRecordAttachedMode = false

    @JvmField
    var currentRecordSession: RecordSessionImpl? = null

    @JvmField
    var timerRecording: TimeAnimator? = null

    /**
     * Raw screen coordinates of the press, the origin for both swipe distances.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var cancelPopup: PopupWindow? = null

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nchat_input_view_with_voice_messages, this, true)
    }

    /**
     * requireViewById throws if one of these ids is missing from the inflated layout.
     */
    override fun initViews(context: Context) {
        super.initViews(context)
        recordButton = requireViewById(R.id.record_button)
        recordTime = requireViewById(R.id.record_time)
        recordStopButton = requireViewById(R.id.record_stop_button)
        attachedRecordLayout = requireViewById(R.id.attached_record_layout)
        attachedRecordPlayer = PlayerViewDefault(
            requireViewById<ViewFlipper>(R.id.control_buttons_container),
            requireViewById<SeekBar>(R.id.play_progress),
            requireViewById<TextView>(R.id.play_time)
        )
        deleteAttachedRecordButton = requireViewById(R.id.delete_attached_record)
    }

    override fun setupViewsListeners() {
        super.setupViewsListeners()
        // Set after super.setupViewsListeners, so these listeners replace any that InputView put
        // on send and attach.
        send.setOnClickListener(SendButtonClickListener(this))
        attach.setOnClickListener(AttachButtonClickListener(this))
        recordButton.setOnTouchListener(RecordTouchListener(this))
        recordStopButton.setOnClickListener(RecordStopClickListener(this))
        deleteAttachedRecordButton.setOnClickListener(DeleteAttachedRecordClickListener(this))
        // Every text change re-checks whether the microphone or the send button is shown.
        input.doAfterTextChanged { syncRecordButton() }
    }

    override fun needShowSendButton(): Boolean = super.needShowSendButton() || inRecordAttachedMode

    override fun handleAttachSelected(isSelected: Boolean) {
        super.handleAttachSelected(isSelected)
        syncRecordButton()
    }

    /** Микрофон виден, пока нечего отправлять кнопкой отправки. */
    private fun syncRecordButton() {
        recordButton.visibility = if (needShowSendButton()) GONE else VISIBLE
    }

    /** Нажатие, сдвиг и отпускание кнопки микрофона. */
    fun onRecordTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN is refused with false, starting nothing, while recording or while a
                // record is attached.
                if (recordingInProgress || inRecordAttachedMode) return false
                // Без разрешения на запись оно запрашивается, а запись не начинается.
                if (checkAndRequestMicrophonePermission()) return true
                touchStartX = event.rawX
                touchStartY = event.rawY
                startRecordSession()
            }
            MotionEvent.ACTION_MOVE -> if (recordingInProgress && !recordPinned) {
                // The threshold is in pixels: with density 2.0 it is 160 px. A left swipe is
                // checked first, so a diagonal move past both thresholds cancels rather than pins.
                // Once pinned, moves are ignored.
                val swipe = resources.displayMetrics.density * SWIPE_DISTANCE_DP
                if (touchStartX - event.rawX > swipe) {
                    onRecordStop(false)
                } else if (touchStartY - event.rawY > swipe) {
                    pinRecord()
                }
            }
            // Releasing a held record saves it; once the record is pinned, releasing leaves it
            // running.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (recordingInProgress && !recordPinned) onRecordStop(true)
        }
        return true
    }

    private fun startRecordSession() {
        recordingInProgress = true
        recordPinned = false
        // Each session gets a fresh timer and a recordStarted flag that starts at false.
        val session = RecordSessionImpl(this, TimeAnimator(), AtomicBoolean(false))
        currentRecordSession = session
        timerRecording = session.timeAnimator
        // INVISIBLE rather than GONE keeps their space, so the row keeps its size while recording.
        input.visibility = INVISIBLE
        attach.visibility = INVISIBLE
        // Время записи показывается, когда запись действительно началась (StartRecordingAction).
        recordListener?.onStartRecording(session)
    }

    private fun pinRecord() {
        recordPinned = true
        recordStopButton.visibility = VISIBLE
        // The popup layout is inflated with this view as parent for layout params only, not
        // attached to it.
        val cancelView = LayoutInflater.from(context).inflate(R.layout.nchat_record_cancel_popup, this, false)
        val popup = PopupWindow(cancelView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        cancelView.setOnClickListener(RecordCancelClickListener(this, popup))
        cancelPopup = popup
        // Shown only when the field is attached to a window, raised by twice the field's height.
        // If the field is not attached, the popup is still stored and is dismissed later by the
        // reset.
        if (isAttachedToWindow) popup.showAsDropDown(this, 0, -height * 2)
    }

    /** Тик таймера записи: запись идёт, время обновляется. */
    fun onRecordTimeUpdate(recordStarted: AtomicBoolean, totalTime: Long) {
        recordStarted.set(true)
        recordTime.text = UiUtils.getElapsedTime(totalTime)
    }

    /**
     * Конец записи. saveRecord = true: удерживаемая запись уходит слушателю на отправку,
     * закреплённая прикрепляется к полю; false: запись отменяется.
     */
    fun onRecordStop(saveRecord: Boolean) {
        if (!recordingInProgress) return
        val session = currentRecordSession
        // Read before resetRecordSession clears recordPinned.
        val pinned = recordPinned
        // The field returns to text entry before the listener is called, so showAttachedRecord can
        // then hide the input again.
        resetRecordSession()
        val recordStarted = session?.recordStarted ?: AtomicBoolean(false)
        val listener = recordListener
        var completed = false
        // A release before any tick has recordStarted false, so onStopRecording runs and the
        // cancel animation plays. A held, started record is sent when onEndRecording returns true.
        // A pinned, started record is attached when onEndPinnedRecording returns non-null. If that
        // returns null, or onEndRecording returns false, only the cancel animation plays.
        if (saveRecord && recordStarted.get() && listener != null) {
            if (pinned) {
                val attached = listener.onEndPinnedRecording()
                if (attached != null) {
                    showAttachedRecord(attached)
                    completed = true
                }
            } else {
                completed = listener.onEndRecording()
            }
        }
        if (!completed) {
            // onStopRecording is called only for a cancelled record or one that never started.
            if (!saveRecord || !recordStarted.get()) listener?.onStopRecording()
            playCancelAnimation(recordStarted)
        }
    }

    /**
     * The no-argument stop from RecordingView discards the record.
     */
    override fun onRecordStop() = onRecordStop(false)

    /** Запись не началась (ошибка рекордера): поле возвращается к вводу. */
    override fun onRecordError(error: Throwable) {
        // Only a log entry and the reset: no listener call and no cancel animation.
        Log.w(InputViewWithVoiceMessages::class.java.name, error)
        resetRecordSession()
    }

    private fun resetRecordSession() {
        recordingInProgress = false
        recordPinned = false
        currentRecordSession = null
        // The time listener is removed before end, so no tick updates the view after the reset.
        timerRecording?.let {
            it.setTimeListener(null)
            it.end()
        }
        cancelPopup?.dismiss()
        cancelPopup = null
        recordTime.visibility = GONE
        recordStopButton.visibility = GONE
        input.visibility = VISIBLE
        attach.visibility = VISIBLE
    }

    /** Кнопка микрофона покачивается; если запись так и не началась, показывается подсказка. */
    private fun playCancelAnimation(recordStarted: AtomicBoolean) {
        // maxOffset is in pixels: with density 2.0 it is 16 px.
        val maxOffset = (resources.displayMetrics.density * CANCEL_ANIMATION_OFFSET_DP).toInt()
        ValueAnimator.ofFloat(0f, 1f, -1f, 1f, -1f, 0f).apply {
            duration = CANCEL_ANIMATION_DURATION
            addUpdateListener(RecordButtonTranslationUpdateListener(this@InputViewWithVoiceMessages,
                SystemClock.elapsedRealtime(), CANCEL_ANIMATION_DURATION, maxOffset))
            addListener(RecordCancelAnimatorListener(this@InputViewWithVoiceMessages, recordStarted))
            addListener(RecordButtonResetAnimatorListener(this@InputViewWithVoiceMessages))
        }.start()
    }

    /** Показывает остановленную запись в поле; слушатель привязывает к плееру её проигрывание. */
    fun showAttachedRecord(record: Any) {
        // The mode flag changes inside toggleSendOrRecordButton's updateAttrs, and
        // animateSendButton is told when the send button's visibility changes.
        toggleSendOrRecordButton(updateAttrs = { inRecordAttachedMode = true }, onShowSendButtonChanged = { animateSendButton(it) })
        attachedRecordLayout.visibility = VISIBLE
        input.visibility = GONE
        syncRecordButton()
        // The record object from onEndPinnedRecording goes back to the listener as it is, together
        // with the player to bind it to.
        recordListener?.onAttachRecord(record, attachedRecordPlayer)
    }

    /** Убирает прикреплённую запись (отправлена или удалена). */
    fun clearAttachedRecord() {
        toggleSendOrRecordButton(updateAttrs = { inRecordAttachedMode = false }, onShowSendButtonChanged = { animateSendButton(it) })
        attachedRecordLayout.visibility = GONE
        input.visibility = VISIBLE
        syncRecordButton()
    }

    override fun setupShowcaseBlockedObserver(
        lifecycleScope: LifecycleCoroutineScope,
        chatConversationFragmentInitInputViewCallback: ChatConversationFragmentInitInputViewLambda1_6_1
    ) {
        // Values of the callback's flow that are ShowcaseBlockedType go one at a time to
        // RecordStopOnBlockedHandler, which may suspend collection. Collection ends with
        // lifecycleScope.
        val handler = RecordStopOnBlockedHandler(this)
        (chatConversationFragmentInitInputViewCallback() as Flow<*>).filterIsInstance<ShowcaseBlockedType>()
            .onEach { state -> suspendCoroutineUninterceptedOrReturn { continuation -> handler.invoke(state, continuation) } }
            .launchIn(lifecycleScope)
    }

    /** Одна запись: её таймер (тикает, пока идёт запись) и отметка, что запись началась. */
    class RecordSessionImpl(
        @JvmField val outer: InputViewWithVoiceMessages,
        @JvmField val timeAnimator: TimeAnimator,
        val recordStarted: AtomicBoolean,
    ) : VoiceRecordSession, TimeAnimator.TimeListener by RecordTimeListener(outer, recordStarted)

    /**
     * Sizes are in dp and are turned into pixels with the display density where they are used; the
     * duration is in milliseconds.
     */
    private companion object {
        const val SWIPE_DISTANCE_DP = 80
        const val CANCEL_ANIMATION_OFFSET_DP = 8
        const val CANCEL_ANIMATION_DURATION = 300L
    }
}
