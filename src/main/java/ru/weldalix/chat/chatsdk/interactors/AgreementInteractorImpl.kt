/*
 * Holds a user preferences repository; it is accepted as the concrete implementation but exposed
 * only through its interface type.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.data.UserPreferencesRepository
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl

class AgreementInteractorImpl(userPreferencesRepository: UserPreferencesRepositoryImpl) {

    val userPreferencesRepository: UserPreferencesRepository = userPreferencesRepository
}
