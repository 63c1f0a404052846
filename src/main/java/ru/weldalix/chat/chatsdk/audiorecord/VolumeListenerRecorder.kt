/*
 * Records from the microphone only to report a live loudness level through getVolume, so
 * getResultFileInfo always returns null. start builds a MediaRecorder and sets it to AAC output,
 * written to a temp file on API 29 and newer or to /dev/null below that. It then prepares and
 * starts the recorder. The recorder is stored only when that succeeds, and the stored recorder is
 * what isRecording reports. cancel stops and releases it and clears the field, so a later start
 * begins fresh.
 */
package ru.weldalix.chat.chatsdk.audiorecord

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import java.io.File
import java.lang.ref.WeakReference
import ru.weldalix.chat.chatsdk.model.FileInfo

class VolumeListenerRecorder(context: Context, private val filesDirectoryProvider: FilesDirectoryProvider) :
    VoiceRecorder,
    VolumeListener {

    // in case if context will be destroyed - make weak reference and clear audioRecorder on cancel
    private val contextReference = WeakReference(context)

    private var audioRecorder: MediaRecorder? = null

    override fun getResultFileInfo(): FileInfo? = null

    override fun start(onStarted: () -> Unit, callback: (error: Throwable?) -> Unit) {
        val context = contextReference.get() ?: return onStarted()
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorderProvider.createMediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        // audioRecorder is assigned only after prepare and start both succeed. On any exception
        // the new recorder is released and the error goes to callback, so audioRecorder is not set
        // by the failed attempt and onStarted is not called.
        audioRecorder = try { recorder.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val tempDir = File(filesDirectoryProvider.getFilesDirectory(context), TEMP_MEDIA_FOLDER)
                if (!tempDir.exists()) {
                    tempDir.mkdir()
                }
                setOutputFile(File(tempDir, TEMPORARY_RECORD_FILENAME))
            } else {
                @Suppress("DEPRECATION")
                setOutputFile("/dev/null")
            }
            prepare()
            start()
        } } catch (e: Exception) {
            recorder.release()
            return callback(e)
        }

        onStarted()
    }

    override fun cancel() {
        audioRecorder?.apply {
            try {
                // stop throws RuntimeException when no valid audio has been captured yet, for
                // example right after start. It is swallowed so that release still runs and the
                // field is still cleared.
                stop()
            } catch (_: RuntimeException) {
            }
            release()
        }
        audioRecorder = null
    }

    override fun isRecording(): Boolean = audioRecorder != null

    override fun getVolume(): Float =
        audioRecorder?.run {
            // Divides the peak amplitude since the previous read by 32768, so a peak of 16384
            // gives 0.5. With no active recorder the volume is 0.
            maxAmplitude / MAX_AMPLITUDE_VALUE.toFloat()
        } ?: 0f

    private companion object {
        const val MAX_AMPLITUDE_VALUE = 32768
        const val TEMPORARY_RECORD_FILENAME = "temp_record.mp3"
        const val TEMP_MEDIA_FOLDER = "temp_media"
    }
}
