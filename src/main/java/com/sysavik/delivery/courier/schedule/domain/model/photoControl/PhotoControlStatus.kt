package com.sysavik.delivery.courier.schedule.domain.model.photoControl

/**
 * Status of the whole photo control of a shift; [value] is the server's string, kept in the DataStore.
 */
enum class PhotoControlStatus(val value: String) {
    VALIDATION("validation"),
    FINISHED("finished");

    companion object {
        val map: Map<String, PhotoControlStatus> = entries.associateBy { it.value }
    }
}
