/*
 * Declares an empty interface, implemented by the preference-backed event store.
 */
package ru.weldalix.chat.chatsdk.datasources.messages.storage

interface FakeMessagesSaverDatasource
