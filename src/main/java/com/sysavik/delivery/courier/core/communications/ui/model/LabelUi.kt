/*
 * Display state of a label: its text and mapped level.
 */
package com.sysavik.delivery.courier.core.communications.ui.model

data class LabelUi(
    val text: String,
    val level: LabelLevelUi
)
