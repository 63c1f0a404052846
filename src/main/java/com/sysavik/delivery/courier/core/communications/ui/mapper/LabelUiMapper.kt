/*
 * Turns a domain Label into LabelUi, copying the text unchanged and translating its MessageLevel
 * into a LabelLevelUi through a fixed lookup table.
 */
package com.sysavik.delivery.courier.core.communications.ui.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.Label
import com.sysavik.delivery.courier.core.communications.domain.model.MessageLevel
import com.sysavik.delivery.courier.core.communications.ui.model.LabelLevelUi
import com.sysavik.delivery.courier.core.communications.ui.model.LabelUi

class LabelUiMapper : (Label) -> LabelUi {

    /**
     * Pairs each listed MessageLevel with the LabelLevelUi of the same name. A level left out of
     * this table is not an error; invoke falls back to INFO for it.
     */
    val map = mapOf(
        MessageLevel.NEUTRAL to LabelLevelUi.NEUTRAL,
        MessageLevel.INFO to LabelLevelUi.INFO,
        MessageLevel.DISABLE to LabelLevelUi.DISABLE,
        MessageLevel.MARKER to LabelLevelUi.MARKER,
        MessageLevel.SURGE to LabelLevelUi.SURGE,
        MessageLevel.SURGE_CONTRAST to LabelLevelUi.SURGE_CONTRAST,
        MessageLevel.INCENTIVE to LabelLevelUi.INCENTIVE,
        MessageLevel.INCENTIVE_CONTRAST to LabelLevelUi.INCENTIVE_CONTRAST,
        MessageLevel.PAY to LabelLevelUi.PAY,
        MessageLevel.PAY_NEUTRAL to LabelLevelUi.PAY_NEUTRAL,
        MessageLevel.PAY_CONTRAST to LabelLevelUi.PAY_CONTRAST,
        MessageLevel.SUCCESS to LabelLevelUi.SUCCESS,
        MessageLevel.WARNING to LabelLevelUi.WARNING,
        MessageLevel.CRITICAL to LabelLevelUi.CRITICAL,
    )

    /**
     * For example, a Label whose level is WARNING yields LabelLevelUi.WARNING, while a level
     * missing from the map yields INFO.
     */
    override operator fun invoke(label: Label) = LabelUi(
        text = label.text,
        level = map[label.level] ?: LabelLevelUi.INFO,
    )
}
