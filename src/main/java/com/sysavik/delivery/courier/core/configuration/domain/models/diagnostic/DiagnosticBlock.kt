/*
 * A sealed marker type whose implementations must live in this module and package.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic

sealed interface DiagnosticBlock
