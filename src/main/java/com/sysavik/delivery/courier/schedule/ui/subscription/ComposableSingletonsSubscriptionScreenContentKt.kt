/*
 * Provides the composable content for the subscription screen's empty state. emptyCardsContent
 * stacks two full-width empty cards. The first holds firstCardContent, a fixed line of schedule
 * text. The second, with extra-large spacing, holds secondCardContent, a full-width text button.
 * The two card lambdas are top-level values, so the outer lambda reuses the same instances each
 * time.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.core.ui.components.BaseText
import com.sysavik.delivery.courier.core.ui.components.BaseTextButton
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing

val firstCardContent: @Composable ColumnScope.() -> Unit = {
    BaseText(text = "Ежедневно с 14:00 до 18:00 в гор. Волгоград")
}
val secondCardContent: @Composable ColumnScope.() -> Unit = {
    BaseTextButton(onClick = {}, text = "Добавить смены", fullWidth = true)
}
/**
 * Only the second card passes an explicit spacing, and the first keeps the card's default.
 */
val emptyCardsContent: @Composable ColumnScope.() -> Unit = {
    val modifier = Modifier.fillMaxWidth()
    DsEmptyCardColumn(
        modifier = modifier,
        content = firstCardContent,
    )

    val modifier1 = Modifier.fillMaxWidth()
    DsEmptyCardColumn(
        modifier = modifier1,
        spacing = DsSpacing.ExtraLarge,
        content = secondCardContent,
    )
}
