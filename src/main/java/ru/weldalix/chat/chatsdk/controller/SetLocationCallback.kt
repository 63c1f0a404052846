/*
 * Appends a map link, made of a resource prefix plus the received latitude and longitude, to the
 * prechat's main field text and notifies the form's change listener. Failures are passed on to the
 * given LocationCallback.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.location.Location

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.fragment.chathelpers.LocationCallback

class SetLocationCallback(
    private val context: Context,
    private val controller: PrechatController,
    private val locationCallback: LocationCallback
) : LocationProviderCallback {
    override fun onSuccess(location: Location) {
        val locationText = if (location != null) {
            "${context.resources.getString(R.string.nchat_open_google_map)}${location.latitude},${location.longitude}"
        } else ""
        // Existing text gets a newline first, so "Hi" becomes "Hi\n" followed by the prefix and
        // "55.7,37.6"; empty text gets the link alone.
        var mainAttributeText = (controller.mainAttribute?.valueObject ?: "") as String
        if (mainAttributeText.isNotEmpty()) mainAttributeText += "\n"
        val newText = "$mainAttributeText$locationText"
        controller.mainAttribute?.let {
            it.valueObject = newText
            controller.setAttributeValue(newText, it.key)
        }
        controller.prechatChangedListener?.onAction()
    }

    override fun onFailure() {
        locationCallback.onFailure()
    }
}
