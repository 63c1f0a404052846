package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

data class ProcessAction(val action: ActionUi, val reasonCode: String? = null, val comment: String? = null)
