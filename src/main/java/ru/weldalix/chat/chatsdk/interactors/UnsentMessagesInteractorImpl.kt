package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.data.UserPreferencesRepository
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.usecases.RemoveUnsentEventsUseCaseImpl

internal class UnsentMessagesInteractorImpl(
  userPreferencesRepository: UserPreferencesRepositoryImpl,
  private val removeUnsentEventsUseCase: RemoveUnsentEventsUseCaseImpl,
) {
  /**
   * The implementation passed in is kept only as its interface type, so only interface members can
   * be called.
   */
  private val userPreferencesRepository: UserPreferencesRepository = userPreferencesRepository
}
