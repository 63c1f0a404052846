/*
 * Turns a biometry status and a confirmation type into the UI state shown for it. The instance is
 * called like a function: the confirmation type picks one of two lookup tables, and the status
 * picks the entry in it.
 */
package com.sysavik.delivery.courier.orders.biometry.ui.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus
import com.sysavik.delivery.courier.orders.biometry.ui.model.BiometryCheckStatusUi

class BiometryStatusMapper : (BiometryStatus, ConfirmationType) -> BiometryCheckStatusUi {

    @JvmField
    val map: Map<BiometryStatus, BiometryCheckStatusUi> = mapOf(
        BiometryStatus.IDLE to BiometryCheckStatusUi.Search(),
        BiometryStatus.VERIFICATION to BiometryCheckStatusUi.Verification(),
        BiometryStatus.ERROR to BiometryCheckStatusUi.Error
    )

    /**
     * Matches map except that VERIFICATION yields TBankVerification instead of Verification.
     */
    @JvmField
    val tbankMap: Map<BiometryStatus, BiometryCheckStatusUi> = mapOf(
        BiometryStatus.IDLE to BiometryCheckStatusUi.Search(),
        BiometryStatus.VERIFICATION to BiometryCheckStatusUi.TBankVerification(),
        BiometryStatus.ERROR to BiometryCheckStatusUi.Error
    )

    override fun invoke(
        status: BiometryStatus,
        type: ConfirmationType
    ): BiometryCheckStatusUi {
        return when (type) {
            // Statuses missing from map fall back to a default Search state.
            ConfirmationType.SYSAVIK_BIOMETRY -> map.getOrDefault(status, BiometryCheckStatusUi.Search())
            ConfirmationType.TBANK_BIOMETRY -> {
                // Statuses missing from tbankMap fall back to plain Verification, not
                // TBankVerification.
                tbankMap.getOrDefault(status, BiometryCheckStatusUi.Verification())
            }
            // CODE throws IllegalStateException, so callers may pass only the two biometry types.
            ConfirmationType.CODE -> error("Confirmation type can`t be CODE type")
        }
    }

}
