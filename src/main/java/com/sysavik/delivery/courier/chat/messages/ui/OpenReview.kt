package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.sdk.logger.Logger

/**
 * The operator's request for a rating of the dialog (CSAT). The program holds no rating screen, so
 * the request is only written to the log.
 */
internal fun openReview(dialogId: String, evaluationType: String, csatRequestId: String) {
    Logger.info("CSAT request $csatRequestId ($evaluationType) for dialog $dialogId", "SupportChat")
}
