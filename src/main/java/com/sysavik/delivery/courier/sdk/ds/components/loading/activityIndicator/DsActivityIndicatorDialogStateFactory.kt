/*
 * Function object that builds a new DsActivityIndicatorDialogState with false on each call.
 */
package com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator

internal class DsActivityIndicatorDialogStateFactory : () -> DsActivityIndicatorDialogState {

	override fun invoke(): DsActivityIndicatorDialogState = DsActivityIndicatorDialogState(false)

}
