/*
 * Groups the H4 to H7 headline delegates under UiDelegate.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

interface HeadlineUiDelegate : UiDelegate
