/*
 * Converts a UserConfigurationResponse into the domain User, replacing nullable or coded fields
 * with domain values or fallbacks; as a function object it is called like a plain function.
 */
package com.sysavik.delivery.courier.core.configuration.data.mapper

import com.sysavik.delivery.courier.core.configuration.remote.response.UserConfigurationResponse
import com.sysavik.delivery.courier.core.user.domain.models.Gender
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType

class UserConfigurationResponseToUserMapper : (UserConfigurationResponse) -> User {

    /**
     * Only these two strings are recognised; every other userType value becomes COURIER.
     */
    private val userTypeMap = mapOf(
            "courier" to UserType.COURIER,
            "courier_lead" to UserType.LEAD,
    )

    override fun invoke(response: UserConfigurationResponse): User = with(response) {
        User(
                id = id.toString(),
                name = name,
                surname = surname,
                phoneNumber = phoneNumber.orEmpty(),
                type = userTypeMap.getOrDefault(userType, UserType.COURIER),
                rating = rating ?: 0,
                gender = gender.let { Gender.map[it] },
                movementType = movementType.let { MovementType.map[it] },
                contractor = contractor,
                iotModuleNumber = iotModuleNumber
        )
    }

}
