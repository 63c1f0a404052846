/*
 * Shows a two-button alert whose title, message and labels are read from the nchat_location_dialog
 * theme attributes. It reports the choice to the parent fragment manager under "requestKey":
 * actionKey is 0 for the positive button and -1 for the negative one.
 */
package ru.weldalix.chat.chatsdk.fragment.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.fragment.base.NChatDialogFragmentWithCustomTheme
import ru.weldalix.chat.chatsdk.util.ThemeUtils

internal class LocationDialog : NChatDialogFragmentWithCustomTheme() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())

    builder.apply {
      // When a custom theme was passed, requireContext returns the themed wrapper from the base
      // class, so these attributes resolve against that theme.
      setTitle(ThemeUtils.getStringFromTheme(R.attr.nchat_location_dialog_title, requireContext()))
      setMessage(ThemeUtils.getStringFromTheme(R.attr.nchat_location_dialog_text, requireContext()))

      setPositiveButton(
        ThemeUtils.getStringFromTheme(R.attr.nchat_location_dialog_button_positive, requireContext())
      ) { _, _ ->
        val result = Bundle()
        result.putInt("actionKey", 0)
        parentFragmentManager.setFragmentResult("requestKey", result)
        dialog?.dismiss()
      }

      setNegativeButton(
        ThemeUtils.getStringFromTheme(R.attr.nchat_location_dialog_button_negative, requireContext())
      ) { _, _ ->
        val result = Bundle()
        result.putInt("actionKey", -1)
        parentFragmentManager.setFragmentResult("requestKey", result)
        dialog?.dismiss()
      }
    }
    return builder.create().apply { show() }
  }
}
