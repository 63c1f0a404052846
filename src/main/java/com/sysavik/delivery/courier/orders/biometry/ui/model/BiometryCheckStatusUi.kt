/*
 * UI states of the biometry check, each carrying drawable and string resource ids with defaults,
 * so a state can be built without arguments.
 */
package com.sysavik.delivery.courier.orders.biometry.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

sealed class BiometryCheckStatusUi {

    /**
     * As a data class, two default Search instances are equal, because equality compares the
     * resource ids.
     */
    data class Search(

        @DrawableRes
        val iconRes: Int = R.drawable.ic_search_outline,

        @StringRes
        val titleRes: Int = R.string.ble_searching_title,

        @StringRes
        val messageRes: Int = R.string.ble_searching_message
    ) : BiometryCheckStatusUi()

    data class Verification(

        @DrawableRes
        val iconRes: Int = R.drawable.ic_verification_outline,

        @StringRes
        val titleRes: Int = R.string.ble_verification_title,

        @StringRes
        val messageRes: Int = R.string.ble_verification_message
    ) : BiometryCheckStatusUi()

    /**
     * Has the same icon and title as Verification; only the message resource differs.
     */
    data class TBankVerification(

        @DrawableRes
        val iconRes: Int = R.drawable.ic_verification_outline,

        @StringRes
        val titleRes: Int = R.string.ble_verification_title,

        @StringRes
        val messageRes: Int = R.string.ble_verification_tbank_message
    ) : BiometryCheckStatusUi()

    /**
     * A single shared instance that, unlike the other states, carries no resource ids.
     */
    data object Error : BiometryCheckStatusUi()
}
