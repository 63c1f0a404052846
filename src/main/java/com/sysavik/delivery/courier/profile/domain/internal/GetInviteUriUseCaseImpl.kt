/*
 * Builds the current user's referral invite link on the default dispatcher: the invite host plus
 * /referral, with the user's id as a query parameter.
 */
package com.sysavik.delivery.courier.profile.domain.internal

import com.sysavik.delivery.courier.sdk.network.Hosts
import android.net.Uri
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetInviteUriUseCaseImpl(
    val userRepository: UserRepositoryImpl
) {

    suspend operator fun invoke(): Uri = withContext(Dispatchers.Default) {
        val user = userRepository.requiredUser()
        val baseUri = Uri.parse("${Hosts.inviteUrl}/referral")
        // appendQueryParameter percent-encodes the value, so an id "a b" yields friend_id=a%20b.
        val inviteUri = baseUri.buildUpon()
            .appendQueryParameter("friend_id", user.id)
            .build()

        inviteUri
    }
}
