/*
 * User actions the rating screen posts to its view model; only story and component clicks carry
 * data, header text or name and code.
 */
package com.sysavik.delivery.courier.rating.ui

sealed interface RatingScreenEvent {

    data object BackButtonClicked : RatingScreenEvent

    data object OnStart : RatingScreenEvent

    data object RefreshButtonClicked : RatingScreenEvent

    data class StoryButtonClicked(val header: String) : RatingScreenEvent

    data class RatingComponentClicked(val name: String, val code: String) : RatingScreenEvent

}
