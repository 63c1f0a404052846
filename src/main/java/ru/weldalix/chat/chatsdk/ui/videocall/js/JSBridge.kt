/*
 * Parses JSON posted by a WebView page, logs LOG messages on the calling thread, drops messages
 * with no type, and passes the rest to the listener.
 */
package ru.weldalix.chat.chatsdk.ui.videocall.js

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface

import ru.weldalix.chat.chatsdk.chatapi.config.gson.GsonConfig

internal class JSBridge( private val listener: JSMessagesListener )
{
	private val handler = Handler( Looper.getMainLooper() )


	/**
	 * WebView calls this on a background thread rather than the main thread.
	 */
	@JavascriptInterface
	fun postMessage( json: String ) {
		val message = GsonConfig.getGson().fromJson( json, JSMessageItem::class.java )

		when ( message.type ) {
			JSMessageItem.JSMessageType.LOG -> {
				Log.i( "JSBridge", message.log ?: "" )
				return
			}
			null -> return

			else -> Unit
		}

		// All messages except logs are handled on the main thread
		handler.post {
			listener.onMessage( message )
		}
	}
}
