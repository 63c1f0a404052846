/*
 * A zero-argument callback whose invoke does nothing and returns Unit.
 */
package ru.weldalix.chat.chatsdk.controller


internal class ChatControllerLambda0 : Function0<Unit> {

  override fun invoke() {
  }
}
