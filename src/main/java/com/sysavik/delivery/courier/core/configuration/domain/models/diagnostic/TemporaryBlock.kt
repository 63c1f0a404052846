/*
 * A serializable DiagnosticBlock with code and title, where descriptionMarkdown becomes null when
 * omitted.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic

import kotlinx.serialization.Serializable

@Serializable
data class TemporaryBlock(
    val code: String,
    val title: String,
    val descriptionMarkdown: String? = null
) : DiagnosticBlock
