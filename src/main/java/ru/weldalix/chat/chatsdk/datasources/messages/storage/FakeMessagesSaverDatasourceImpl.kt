/*
 * Stores locally saved events as JSON lists in SecureSharedPreferences, one entry per key built
 * from credentials and chat id, and deletes single events by guid. Removal reads every entry with
 * the shared prefix and decodes it with the JSON adapter. It then writes back either the shortened
 * list or no entry at all, staging everything on one editor that a final apply commits.
 */
package ru.weldalix.chat.chatsdk.datasources.messages.storage

import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.data.getCredentialsKey
import ru.weldalix.chat.chatsdk.chatapi.utils.preferences.SecureSharedPreferences
import ru.weldalix.chat.chatsdk.data.UserCredentials
import ru.weldalix.chat.chatsdk.datasources.FakeMessagesToJsonAdapterImpl

class FakeMessagesSaverDatasourceImpl(
    val sharedPreferences: SecureSharedPreferences,
    val fakeMessagesToJsonAdapter: FakeMessagesToJsonAdapterImpl,
): FakeMessagesSaverDatasource {

    fun removeEvent(credentials: UserCredentials, eventGuid: String) {
        sharedPreferences.edit().apply {
            val keysToIterate = sharedPreferences.all.keys
            // Stops after the first list holding the guid and removes only the first matching
            // event in it, so duplicates elsewhere stay stored.
            for (key in keysToIterate) {
                if (key.startsWith(ALL_SAVED_EVENTS_JSON_PREFIX)) {
                    // Missing values and lists that fail to decode are skipped, not treated as
                    // errors.
                    val eventsJson = sharedPreferences.getString(key, null) ?: continue
                    val allSavedEvents = fakeMessagesToJsonAdapter.deserializeFromJson(eventsJson).getOrNull() ?: continue
                    val eventToRemove = allSavedEvents.firstOrNull { it.guid == eventGuid }

                    if (eventToRemove != null) {
                        val updatedEvents = allSavedEvents.toMutableList().apply {
                            remove(eventToRemove)
                        }.toList()
                        // An emptied list deletes its key rather than storing an empty JSON array.
                        if (updatedEvents.isEmpty()) {
                            remove(key)
                        } else {
                            // Serialization failure leaves the stored events untouched
                            val newEventsJson =
                                fakeMessagesToJsonAdapter.serializeToJson(updatedEvents.filterIsInstance<FakeEvent>()).getOrNull() ?: return
                            putString(key, newEventsJson)
                        }
                        break
                    }
                }
            }
        }.apply()
    }

    companion object {
        private const val ALL_SAVED_EVENTS_JSON_PREFIX = "ALL_SAVED_EVENTS_JSON"

        @JvmStatic
        fun getAllSavedEventsJsonKey(credentials: UserCredentials, chatId: Long) =
            ALL_SAVED_EVENTS_JSON_PREFIX + "_" + credentials.getCredentialsKey() + "_" + chatId
    }
}
