package com.sysavik.delivery.courier.schedule.domain.model.photoControl

/**
 * Status of the whole photo control of a shift; [value] is the server's string, kept in the DataStore.
 * NOT_PASSED: photos are still awaited, VALIDATION: the taken ones are being checked.
 */
enum class PhotoControlStatus(val value: String) {
    NOT_PASSED("not_passed"),
    VALIDATION("validation"),
    FINISHED("finished");

    companion object {
        val map: Map<String, PhotoControlStatus> = entries.associateBy { it.value }
    }
}
