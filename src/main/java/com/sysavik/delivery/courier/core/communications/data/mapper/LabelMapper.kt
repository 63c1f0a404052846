/*
 * Turns a LabelResponse into a domain Label, keeping its text and resolving its level string
 * through MessageLevelMapper.
 */
package com.sysavik.delivery.courier.core.communications.data.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.communications.remote.response.LabelResponse

class LabelMapper(val messageLevelMapper: MessageLevelMapper) : (LabelResponse) -> Label {

    /**
     * A null level is passed on as an empty string, which has no entry in the level table and so
     * resolves to NEUTRAL.
     */
    override fun invoke(response: LabelResponse) = Label(
        text = response.text,
        level = messageLevelMapper(response.level.orEmpty())
    )

}
