package com.sysavik.delivery.courier.core.ui.delegate.address

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

/**
 * ui delegate отображения адреса
 * @see SimpleAddressUiDelegate
 * @see AddressWithNavUiDelegate
 */
interface AddressContentUiDelegate : UiDelegate
