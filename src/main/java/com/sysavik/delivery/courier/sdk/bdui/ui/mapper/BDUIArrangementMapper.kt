/*
 * Turns a server-side arrangement spacing value into a design-system spacing token through a fixed
 * lookup table held per instance, falling back to Large for any value the table has no entry for.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIArrangementSpace
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing

class BDUIArrangementMapper : (BDUIArrangementSpace) -> DsSpacing {

    private val map = mapOf(
        BDUIArrangementSpace.ZERO to DsSpacing.Zero,
        BDUIArrangementSpace.SMALL to DsSpacing.Small,
        BDUIArrangementSpace.LARGE to DsSpacing.Large,
        BDUIArrangementSpace.EXTRA_LARGE to DsSpacing.ExtraLarge,

        )

    override fun invoke(space: BDUIArrangementSpace): DsSpacing {
        // ZERO resolves to Zero through the table, not to the Large fallback.
        return map.getOrDefault(space, DsSpacing.Large)
    }
}
