/*
 * Builds a UserConfiguration by running two injected mappers on the same response, one for the
 * user part and one for the configuration part. Neither mapper sees the other's output, so either
 * can change alone.
 */
package com.sysavik.delivery.courier.core.configuration.data.mapper

import com.sysavik.delivery.courier.core.configuration.domain.models.UserConfiguration
import com.sysavik.delivery.courier.core.configuration.remote.response.UserConfigurationResponse

class UserConfigurationResponseMapper(
    private val toUserMapper: UserConfigurationResponseToUserMapper,
    private val toConfigMapper: UserConfigurationResponseToConfigurationMapper,
) : (UserConfigurationResponse) -> UserConfiguration {

    override fun invoke(response: UserConfigurationResponse): UserConfiguration {
        return UserConfiguration(
            user = toUserMapper(response),
            configuration = toConfigMapper(response),
        )
    }
}
