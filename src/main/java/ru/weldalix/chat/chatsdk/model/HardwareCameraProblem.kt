/*
 * Stateless, module-internal dialog exception kept as one shared object instance.
 */
package ru.weldalix.chat.chatsdk.model

internal object HardwareCameraProblem : DialogException()
