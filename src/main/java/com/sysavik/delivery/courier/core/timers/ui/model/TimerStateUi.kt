package com.sysavik.delivery.courier.core.timers.ui.model

import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle
import com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle.DsTimerTextStyle

/**
 * Состояние таймера с его стилями: текст таймера и лейбл вокруг него.
 */
enum class TimerStateUi(
    val timerStyle: DsTimerTextStyle,
    val labelStyle: DsLabelStyle,
) {
    DISABLED(DsTimerTextStyle.Default, DsLabelStyle.Disable),
    COUNT_UP(DsTimerTextStyle.Default, DsLabelStyle.Neutral),
    COUNT_DOWN(DsTimerTextStyle.Default, DsLabelStyle.Warning),
}
