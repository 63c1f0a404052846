package com.sysavik.delivery.courier.sdk.ds.ext

import android.content.Context

import com.sysavik.delivery.courier.R

/**
 * Преобразовать входящую сумму к формату [amount] рублей.
 * @param context контекст
 * @param amount сумма в копейках
 * @param isIncome флаг, является ли это доходом
 *
 * @return Преобразованная сумма (в формате [amount] рублей.)
 */
fun formatPayment(context: Context, amount: Int, isIncome: Boolean): String {
    // Amount is in kopecks: 12345 gives "123,45" plus the ruble string. "%.2f" follows the default
    // locale, so the replace forces a comma. Income adds "+" for zero or more; negatives keep
    // their minus sign.
    return (if (amount >= 0 && isIncome) "+" else "") +
            "%.2f".format(amount / 100.0)
                .replace('.', ',') +
            " ${context.getString(R.string.ruble_icon)}"
}

/**
 * Преобразовать входящую сумму в строку представляющую
 * средние заработанные деньги в час
 * @param amount сумма в копейках
 * @param context контекст
 *
 * @return Преобразованная сумма
 */
fun formatPaymentPerHour(amount: Int, context: Context): String {
    // Whole rubles drop the fraction: 1500 gives "15" and 1550 gives "15,50".
    val amountStr = if (amount % 100 == 0) {
        (amount / 100).toString()
    } else {
        "%.2f".format(amount / 100f)
    }

    return String.format(
        context.getString(R.string.payment_per_hour_pattern),
        amountStr.replace('.', ',')
    )
}
