/*
 * Keeps a Gson instance as a property; the logger is a constructor parameter only.
 */
package ru.weldalix.chat.chatsdk.util.json

import com.google.gson.Gson

import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger

class ReplyJsonAdapter (
    logger: AndroidLogger,
    val gson: Gson
)
