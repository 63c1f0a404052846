/*
 * Empty generic mapper base: F is contravariant, and neither type may be nullable.
 */
package ru.weldalix.chat.chatsdk.util.mappers

abstract class FromToMapper<in F : Any, T : Any>
