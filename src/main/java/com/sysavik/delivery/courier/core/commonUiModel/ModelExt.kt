/*
 * Maps a movement type to its drawable icon and display string resources for the UI. CAR and TAXI
 * share both resources, and only the icon lookup accepts null.
 */
package com.sysavik.delivery.courier.core.commonUiModel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.core.user.domain.models.MovementType.*

@DrawableRes
fun getIconRes(type: MovementType?): Int? = when (type) {
    // A null type, or any type not listed above, falls through to else and yields no icon.
    WALK -> R.drawable.ic_walk_outline
    CAR, TAXI -> R.drawable.ic_car_outline
    // Both bicycle kinds share one icon, although getStringRes gives them different strings.
    BICYCLE, ACTIVE_BICYCLE -> R.drawable.ic_bike_outline
    SCOOTER -> R.drawable.ic_scooter_outline
    else -> null
}

@StringRes
fun getStringRes(type: MovementType): Int = when (type) {
    // This when has no else branch, so adding a MovementType constant will not compile until it
    // gets a branch here.
    WALK -> R.string.movement_type__on_foot
    CAR, TAXI -> R.string.movement_type__by_car
    BICYCLE -> R.string.movement_type__by_bike
    ACTIVE_BICYCLE -> R.string.movement_type__electric_bike
    SCOOTER -> R.string.movement_type__scooter
}
