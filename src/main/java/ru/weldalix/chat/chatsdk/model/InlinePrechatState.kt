/*
 * Either Center or Bottom with welcome text, or Hidden without any data.
 */
package ru.weldalix.chat.chatsdk.model

sealed class InlinePrechatState {
  data class Center(val welcomeText: String) : InlinePrechatState()

  data class Bottom(val welcomeText: String) : InlinePrechatState()

  data object Hidden : InlinePrechatState()
}
