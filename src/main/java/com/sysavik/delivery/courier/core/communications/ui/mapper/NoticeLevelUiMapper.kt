/*
 * Translates a MessageLevel into the NoticeLevelUi of the same name, defaulting to INFO. Its table
 * is public, and InformerUiMapper and NoticeUiMapper read it directly instead of calling invoke.
 */
package com.sysavik.delivery.courier.core.communications.ui.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.MessageLevel
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeLevelUi

class NoticeLevelUiMapper : (MessageLevel) -> NoticeLevelUi {

    /**
     * Holds fourteen pairs, one per level named here. Changing an entry changes the levels of both
     * notices and informers, since both mappers look levels up in this map.
     */
    val noticeLevelMapper = mapOf<MessageLevel, NoticeLevelUi>(
        MessageLevel.NEUTRAL to NoticeLevelUi.NEUTRAL,
        MessageLevel.INFO to NoticeLevelUi.INFO,
        MessageLevel.DISABLE to NoticeLevelUi.DISABLE,
        MessageLevel.MARKER to NoticeLevelUi.MARKER,
        MessageLevel.SURGE to NoticeLevelUi.SURGE,
        MessageLevel.SURGE_CONTRAST to NoticeLevelUi.SURGE_CONTRAST,
        MessageLevel.INCENTIVE to NoticeLevelUi.INCENTIVE,
        MessageLevel.INCENTIVE_CONTRAST to NoticeLevelUi.INCENTIVE_CONTRAST,
        MessageLevel.PAY to NoticeLevelUi.PAY,
        MessageLevel.PAY_NEUTRAL to NoticeLevelUi.PAY_NEUTRAL,
        MessageLevel.PAY_CONTRAST to NoticeLevelUi.PAY_CONTRAST,
        MessageLevel.SUCCESS to NoticeLevelUi.SUCCESS,
        MessageLevel.WARNING to NoticeLevelUi.WARNING,
        MessageLevel.CRITICAL to NoticeLevelUi.CRITICAL
    )

    /**
     * getOrElse supplies INFO for any level missing from the table, so CRITICAL maps to CRITICAL
     * and an unlisted level maps to INFO.
     */
    override operator fun invoke(level: MessageLevel) =
        noticeLevelMapper.getOrElse(level) { NoticeLevelUi.INFO }
}
