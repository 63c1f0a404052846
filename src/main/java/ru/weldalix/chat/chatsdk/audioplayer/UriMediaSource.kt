/*
 * Plays a recording from a Uri: each session gets a new MediaPlayer marked as speech, and
 * setDataSource points the player at the Uri through the factory's application context.
 */
package ru.weldalix.chat.chatsdk.audioplayer

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException
import ru.weldalix.chat.chatsdk.audioplayer.presentation.MediaSource
import ru.weldalix.chat.chatsdk.audioplayer.presentation.StartPlayException

class UriMediaSource(private val factory: MediaSourceFactory, private val uri: Uri) : MediaSource {

    override fun onStartNewSession(): MediaPlayer {
        return MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
        }
    }

    override fun setDataSource(player: MediaPlayer) {
        // Both IO and permission failures are rethrown as StartPlayException, so callers catch one
        // type.
        try {
            player.setDataSource(factory.applicationContext, uri)
        } catch (ex: IOException) {
            throw StartPlayException(ex)
        } catch (ex: SecurityException) {
            throw StartPlayException(ex)
        }
    }

}
