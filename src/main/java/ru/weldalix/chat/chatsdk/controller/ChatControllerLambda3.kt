/*
 * A callback that ignores its argument, which is a Throwable for classId 0 and a List otherwise.
 * Any other argument type fails the cast.
 */
package ru.weldalix.chat.chatsdk.controller

/* synthetic */ class ChatControllerLambda3(
    private val classId: Int,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> ({ _: Throwable ->
            })(p1 as Throwable)

            else -> ({ _: List<*> -> })(p1 as List<*>)
        }
    }
}
