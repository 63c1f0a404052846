package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsLinearProgressIndicator

/**
 * DS card.
 * @see DsCardNavigateIcon
 * */
val cardNavigateIcon1: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}
/**
 * DS card.
 * @see DsCardNavigateIcon
 * */
val cardNavigateIcon2: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}
/**
 * DS card.
 * @see DsCardNavigateIcon
 * */
private val cardNavigateIcon3: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}

/**
 * DS card.
 * @see DsCardNavigateIcon
 * */
private val cardNavigateIcon4: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}
/**
 * DS card.
 * @see DsCardNavigateIcon
 * */
val cardNavigateIcon5: @Composable RowScope.() -> Unit = {
    DsCardNavigateIcon()
}
/**
 * DS card.
 * @see DsCardLeadIcon
 * */
private val cardLeadIcon: @Composable RowScope.() -> Unit = {
    DsCardLeadIcon(R.drawable.ic_attention_outline)
}
/**
 * DS card.
 * @see DsLinearProgressIndicator
 * */
private val cardProgressIndicator: @Composable ColumnScope.() -> Unit = {
    DsLinearProgressIndicator(progress = 1f, modifier = Modifier.fillMaxWidth())
}
