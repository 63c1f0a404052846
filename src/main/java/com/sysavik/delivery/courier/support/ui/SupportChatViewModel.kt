/*
 * Builds the chat sign-in data for the current courier once, when the view model is created, and
 * publishes it as screen data. The state starts as null data that is not loading. The back event
 * pops the navigator.
 */
package com.sysavik.delivery.courier.support.ui

import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import kotlin.reflect.KClass
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData

class SupportChatViewModel(
    private val navigator: CourierNavigator,
    private val userRepository: UserRepositoryImpl,
    val config: Config,
) : BaseViewModel<AuthData?, ScreenSideEffect, SupportChatScreenEvent>(ScreenState(data = null, isLoading = false), null) {

    /**
     * Maps each event class to its handler. BackButtonClicked is the only entry, so any other
     * event has no handler here.
     */
    override val eventHandler: Map<KClass<out SupportChatScreenEvent>, (SupportChatScreenEvent) -> Unit> = mapOf(
        SupportChatScreenEvent.BackButtonClicked::class to { navigator.pop() }
    )

    init {
        intent {
            // The user's id becomes crmId, and the user's name and phone number go into the data
            // map.
            userRepository.requiredUser().let { user ->
                AuthData(
                    crmId = user.id,
                    data = buildMap {
                        // These key strings go into AuthData.data unchanged, so renaming them
                        // changes what the chat receives.
                        put("name", user.name)
                        put("app_phone_num", user.phoneNumber)
                    }
                )
            }.let {
                // Replaces the initial null data, so the screen sees null until this block has
                // run.
                reduceDataState(data = it)
            }
        }
    }

}
