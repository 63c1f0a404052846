/*
 * Drives the profile tab's view model end to end against the stub backend. The test builds the
 * configuration, user, communications, incentives and unread-count repositories by hand, fetches
 * the user and saves it, then wires them into ProfileViewModel with real navigators. Events posted
 * to the model change its state and its side effects, and two collectors launched on the model's
 * own scope keep both current. Order matters here. The user is saved before the model exists, the
 * state is checked before the invite click, and exactly one side effect must exist once the invite
 * is requested.
 */
package com.sysavik.delivery.courier.profile

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.configDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.local.extensions.userDataStore
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.profile.domain.internal.GetInviteUriUseCaseImpl
import com.sysavik.delivery.courier.profile.ui.ProfileViewModel
import com.sysavik.delivery.courier.profile.ui.model.BadgeState
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.sysavik.delivery.courier.testing.api
import stubs.StubServer

/**
 * The profile tab (user, incentive and unread badges, invite link, menu) through its view model and
 * the repositories it reads, over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {

    /**
     * Robolectric application context. configDataStore and userDataStore are read from it, so both
     * storages sit on the test application's data stores.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * ignoreUnknownKeys lets the repositories parse stub responses that carry fields their models
     * do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same instance goes to the configuration cache holder, the user repository and both
     * counter repositories, so they all share one cache.
     */
    private val cache = ReferencesCache()

    /**
     * Delegates to the testing api extension. T is inferred from each constructor parameter it is
     * passed to, so this one helper yields every API interface the repositories need.
     */
    private inline fun <reified T> api(server: StubServer): T = server.api()

    @Test
    fun theTabShowsTheCountersAndItsMenuOpensInviteAndRating() {
        // use stops the stub server when the block ends, whether the assertions pass or throw.
        StubServer.start().use { server ->
            val userConfiguration = UserConfigurationRepositoryImpl(
                api(server), ConfigurationStorage(context.configDataStore),
                UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
                json, UserConfigurationCacheHolder(cache),
            )
            // The user repository is the one later handed to the view model and to
            // GetInviteUriUseCaseImpl, so both read what is saved here.
            val users = UserRepositoryImpl(UserStorage(context.userDataStore), cache, json)
            // runBlocking finishes the fetch and the save before the view model exists. The same
            // user value is later compared with the model's state and used to build the expected
            // invite link.
            val user = runBlocking { userConfiguration.getUserConfiguration().user.also { users.saveUser(it) } }
            // The communications mapper gets an empty reference map. The test reads only the
            // unread count built on top of this repository.
            val communications = CommunicationsRemoteRepositoryImpl(
                api(server), BuildConfiguration(MobileService.GMS),
                Provider { CommunicationsResponseMapper(ImmutableMap.of()) }, Provider { PushNotificationResponseMapper() },
            )
            // Tab navigator whose back stack the rating click is checked against. Both of its
            // lambdas return false.
            val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
            val model = ProfileViewModel(
                CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen), tabs, CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
                users, GetInviteUriUseCaseImpl(users), IncentivesCountRepositoryImpl(api(server), cache),
                UnreadMessageCountRepositoryImpl(communications, cache),
                Provider { object : StringResourcesProvider { override fun getString(resId: Int) = context.getString(resId) } },
                BuildConfiguration(MobileService.GMS), emptySet(), userConfiguration,
            )
            // Keeps every side effect in arrival order. The invite assertion relies on it holding
            // a single entry.
            val effects = mutableListOf<ProfileScreenSideEffect>()
            // This collector drops each value but keeps stateFlow subscribed on the model's scope,
            // while the test reads only its value.
            model.viewModelScope.launch { model.stateFlow.collect {} }
            model.viewModelScope.launch { model.sideEffectFlow.collect { effects += it } }

            model.postEvent(ProfileScreenEvent.OnStart)
            val incentives = server.courier.incentives
            // The expected badge is derived from the stub's incentives. For example, three
            // incentives with one not viewed gives BadgeState(true, 3), and three all viewed gives
            // BadgeState(false, 3).
            val badge = BadgeState(incentives.any { !it.viewed }, incentives.size)
            // Waits for the badge and the user together, because seeing one in the state does not
            // show that the other has arrived.
            awaitUntil { model.stateFlow.value.data.incentivesState == badge && model.stateFlow.value.data.user == user }
            val unread = model.stateFlow.value.data.unreadMessageState
            // The unread badge may be absent. When it is present, its counter must be non-null
            // (the !! throws otherwise) and positive.
            assertTrue(unread == null || unread.counter!! > 0)

            model.postEvent(ProfileScreenEvent.InviteFriendButtonClicked)
            awaitUntil { effects.isNotEmpty() }
            // single() fails unless the invite click produced the only side effect so far, so
            // OnStart must not have emitted one.
            val invite = (effects.single() as ProfileScreenSideEffect.OpenInviteFriendScreen).uri
            // Example: for user id 42 the expected string is the invite host followed by
            // /referral?friend_id=42.
            assertEquals("${Hosts.inviteUrl}/referral?friend_id=${user.id}", invite.toString())

            model.postEvent(ProfileScreenEvent.RatingButtonClicked)
            // The rating click navigates within the tab navigator. The wait ends once RatingScreen
            // is on top of that back stack.
            awaitUntil { tabs.backStack.last() is NavScreenKeys.ProfilePageKeys.RatingScreen }
        }
    }
}
