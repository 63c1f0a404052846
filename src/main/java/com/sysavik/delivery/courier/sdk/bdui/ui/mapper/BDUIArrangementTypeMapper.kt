/*
 * Maps a server-side arrangement type to a Compose horizontal arrangement through a fixed table; a
 * type without an entry yields null rather than a default, so callers must handle the null.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import androidx.compose.foundation.layout.Arrangement
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIArrangementType

class BDUIArrangementTypeMapper : (BDUIArrangementType) -> Arrangement.Horizontal? {

    private val map = mapOf(
        BDUIArrangementType.START to Arrangement.Start,
        BDUIArrangementType.CENTER to Arrangement.Center,
        BDUIArrangementType.END to Arrangement.End,

        BDUIArrangementType.SPACE_AROUND to Arrangement.SpaceAround,
        BDUIArrangementType.SPACE_BETWEEN to Arrangement.SpaceBetween,
        BDUIArrangementType.SPACE_EVENLY to Arrangement.SpaceEvenly,
    )

    override fun invoke(type: BDUIArrangementType): Arrangement.Horizontal? {
        // Plain lookup with no fallback, unlike the other mappers here that substitute a default.
        return map[type]
    }
}
