/*
 * Entry with a code and name that exposes selected and type to code working through DataWithSelect
 * and DataWithType.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

import com.sysavik.delivery.courier.core.model.DataWithSelect
import com.sysavik.delivery.courier.core.model.DataWithType

data class RejectSelectorUi(
    val code: String,
    val name: String,
    override val selected: Boolean,
    override val type: ButtonType,
) : DataWithSelect, DataWithType<ButtonType>
