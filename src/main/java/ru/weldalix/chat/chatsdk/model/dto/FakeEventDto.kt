/*
 * Sealed base type, so every subclass of it must be declared in this module.
 */
package ru.weldalix.chat.chatsdk.model.dto

sealed class FakeEventDto
