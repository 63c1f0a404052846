/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM and streams it in chunks to a streaming
 * service for speech recognition. start() opens and starts an AudioRecord and then starts the
 * volume listener. In that listener's onStarted callback, ASR settings are fetched for the current
 * dialog, and on success a loop on the IO dispatcher reads, converts and sends chunks while
 * isRecording stays true. cancel() clears that flag, cancels the streaming job and releases the
 * recorder and volume listener, and start() calls it first. No result file is produced.
 */
package ru.weldalix.chat.chatsdk.audiorecord

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError
import ru.weldalix.chat.chatsdk.chatapi.service.LevitanStreamingServiceNOOP
import ru.weldalix.chat.chatsdk.datasources.AsrSettingsDataSource
import ru.weldalix.chat.chatsdk.model.DialogInfo
import ru.weldalix.chat.chatsdk.model.FileInfo

internal class LevitanRecognizeRecorder(
    private val streamingService: LevitanStreamingServiceNOOP,
    private val asrSettingsDataSource: AsrSettingsDataSource,
    private val volumeListenerRecorder: VolumeListenerRecorder,
    private val dialogInfoUpdater: () -> DialogInfo,
    private val noInputTimeoutListener: ((timeoutSeconds: Int) -> Unit)?,
    private val scope: CoroutineScope // used for launching recognize streaming
) : VoiceRecorder {
    private var recorder: AudioRecord? = null
    /**
     * The IO loop checks this flag before each chunk, and cancel() or cancellation of the
     * streaming job sets it false.
     */
    private var isRecording: Boolean = false
    private var recognizeJob: Job? = null

    @SuppressLint("MissingPermission")
    override fun start(onSuccess: () -> Unit, onError: (Throwable?) -> Unit) {
        // Tears down a previous session, recording or not, before a new AudioRecord is opened over
        // the field.
        cancel()

        // The buffer size argument is 256 samples times 2 bytes, so 512 bytes.
        recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, 256 * SHORT_SIZE
        )
        recorder!!.startRecording()

        // isRecording only becomes true once the volume listener reports it has started; until
        // then cancel() only releases the recorder.
        volumeListenerRecorder.start(onStarted = {
            isRecording = true
            recognizeJob?.cancel()
            recognizeJob = null

            val dialogInfo: DialogInfo = dialogInfoUpdater()

            scope.launch {
                // A conversationId of 0 is passed as null.
                val asrSettingsResult = asrSettingsDataSource.getAsrSettings(
                    dialogInfo.showcaseId,
                    dialogInfo.conversationId.takeIf { it != 0L }
                )

                if (asrSettingsResult.isSuccess) {
                    val newJob = scope.launch {
                        withContext(Dispatchers.IO) {
                            while (isRecording) {
                                // 2048 samples make a 4096-byte chunk, which is 0.256 s of audio
                                // at 8000 Hz.
                                val shortBuffer = ShortArray(BUFFER_SIZE)
                                recorder?.read(
                                    shortBuffer, 0, shortBuffer.size
                                )
                                try {
                                    // Convert the 16-bit samples to little-endian PCM bytes
                                    val pcm = ByteArray(BUFFER_SIZE * SHORT_SIZE)
                                    (0 until BUFFER_SIZE).forEach { index: Int ->
                                        pcm[index * SHORT_SIZE] =
                                            (shortBuffer[index].toInt() and 0xFF).toByte()
                                        // The low byte goes first, so sample 0x1234 becomes 0x34
                                        // then 0x12, and sample -1 becomes 0xFF, 0xFF.
                                        pcm[index * SHORT_SIZE + 1] =
                                            ((shortBuffer[index].toInt() shr 8) and 0xFF).toByte()
                                        shortBuffer[index] = 0
                                    }
                                    streamingService.sendChunk(pcm)
                                } catch (e: IOException) {
                                    // A failed send drops only this chunk, and the loop goes on to
                                    // the next read.
                                    Log.w(LevitanRecognizeRecorder::class.java.name, e)
                                }
                            }
                        }
                    }.also {
                        // When the job is cancelled, isRecording is cleared as well, so
                        // isRecording() then reports false.
                        it.invokeOnCompletion { thr ->
                            if (thr is CancellationException)
                                isRecording = false
                        }
                    }

                    recognizeJob = newJob
                    // A missing noInputTimeout reaches the listener as 0 seconds.
                    noInputTimeoutListener?.invoke(asrSettingsResult.getOrThrow().noInputTimeout ?: 0)
                } else {
                    val throwable = asrSettingsResult.exceptionOrNull()
                    // An API failure is unwrapped to its inner throwable, and any other failure is
                    // wrapped in a new Exception with its text.
                    if (throwable is ChatApiFailureError.Exception) {
                        onError(throwable.throwable)
                    } else {
                        onError(Exception("Error while trying to get AsrSettings: $throwable"))
                    }
                }
            }
        }, callback = onError)
        // Called right after the volume listener is started, before settings are fetched, so
        // settings errors arrive later through onError.
        onSuccess()
    }

    override fun cancel() {
        // Nothing is open, so there is nothing to release.
        if (!isRecording && recorder == null)
            return

        isRecording = false
        recognizeJob?.cancel()
        recognizeJob = null

        recorder?.apply {
            try {
                // stop() can throw if the recorder is not recording, and swallowing that lets
                // release() still run.
                stop()
            } catch (ex: RuntimeException) {
                // ignored
            }
            release()
        }
        // Clearing the field makes a repeated cancel() return early.
        recorder = null
        volumeListenerRecorder.cancel()
    }

    @Throws(Exception::class)
    override fun getResultFileInfo(): FileInfo? = null

    override fun isRecording(): Boolean = isRecording

    private companion object {
        const val SAMPLE_RATE = 8000
        const val SHORT_SIZE = 2
        const val BUFFER_SIZE = 2048
    }
}
