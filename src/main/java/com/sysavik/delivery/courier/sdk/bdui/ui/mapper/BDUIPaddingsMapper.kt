/*
 * Translates the server-side padding enum into design-system padding presets through a fixed
 * lookup table, so each BDUI padding name has exactly one DsPaddings counterpart.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIPaddings
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

class BDUIPaddingsMapper : (BDUIPaddings) -> DsPaddings {

    private val map = mapOf(
        BDUIPaddings.ZERO to DsPaddings.Zero,
        BDUIPaddings.SMALL to DsPaddings.Small,
        BDUIPaddings.MEDIUM to DsPaddings.Medium,
        BDUIPaddings.LARGE to DsPaddings.Large,
        BDUIPaddings.EXTRA_LARGE to DsPaddings.ExtraLarge,
        BDUIPaddings.VERTICAL_SMALL to DsPaddings.VerticalSmall,
        BDUIPaddings.VERTICAL_MEDIUM to DsPaddings.VerticalMedium,
        BDUIPaddings.VERTICAL_LARGE to DsPaddings.VerticalLarge,
        BDUIPaddings.HORIZONTAL_LARGE to DsPaddings.HorizontalLarge,
    )

    /**
     * getValue throws NoSuchElementException for any BDUIPaddings value missing from the table
     * rather than falling back to a default.
     */
    override operator fun invoke(paddings: BDUIPaddings) = map.getValue(paddings)
}
