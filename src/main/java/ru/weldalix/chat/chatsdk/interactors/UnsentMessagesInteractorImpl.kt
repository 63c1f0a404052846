/*
 * Bundles the use case that removes unsent events with the user preferences repository, which is
 * taken as the concrete implementation but exposed publicly under its interface type.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.data.UserPreferencesRepository
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.usecases.RemoveUnsentEventsUseCaseImpl

class UnsentMessagesInteractorImpl(
  userPreferencesRepository: UserPreferencesRepositoryImpl,
  val removeUnsentEventsUseCase: RemoveUnsentEventsUseCaseImpl,
) {
  val userPreferencesRepository: UserPreferencesRepository = userPreferencesRepository
}
