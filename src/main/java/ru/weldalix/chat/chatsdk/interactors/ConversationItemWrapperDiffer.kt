/*
 * Declares a class with no body, members or constructor parameters.
 */
package ru.weldalix.chat.chatsdk.interactors

class ConversationItemWrapperDiffer
