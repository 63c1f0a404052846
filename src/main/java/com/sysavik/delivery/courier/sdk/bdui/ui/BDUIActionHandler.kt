/*
 * Callback contract that receives a BDUIOnClickAction passed in by its caller.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction

public interface BDUIActionHandler {
    public fun handleActionEvent(action: BDUIOnClickAction)
}
