/*
 * States of the save-chat-history screen: Error carries a string resource id, and ServerError
 * carries an optional message from the server.
 */
package ru.weldalix.chat.chatsdk.viewmodels

internal sealed class SaveChatStatus {
    object Init: SaveChatStatus()
    object Success : SaveChatStatus()
    object Sending : SaveChatStatus()

    data class Error(val error: Int) : SaveChatStatus()

    data class ServerError(val errorMessage: String?) : SaveChatStatus()


    object Back : SaveChatStatus()
}
