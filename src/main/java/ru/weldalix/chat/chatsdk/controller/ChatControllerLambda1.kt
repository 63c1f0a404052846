/*
 * A callback that takes a Throwable, ignores it and returns Unit.
 */
package ru.weldalix.chat.chatsdk.controller


internal class ChatControllerLambda1 : Function1<Throwable, Unit> {

  override fun invoke(throwable: Throwable) {
  }
}
