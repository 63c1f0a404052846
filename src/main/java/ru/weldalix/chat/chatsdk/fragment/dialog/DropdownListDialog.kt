/*
 * Shows a searchable list of items passed in its arguments and reports the tapped one to the
 * parent fragment manager. onCreate restores the list from the serialized ITEMS_LIST_EXTRA
 * argument, and onCreateView binds it to an ArrayAdapter. The search field narrows that adapter
 * through its filter, and a tap posts the item under SELECTED_ITEM_REQUEST_KEY and closes the
 * dialog.
 */
package ru.weldalix.chat.chatsdk.fragment.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.SearchView

import com.sysavik.delivery.courier.R

import java.io.Serializable

import ru.weldalix.chat.chatsdk.fragment.base.NChatDialogFragmentWithCustomTheme
import ru.weldalix.chat.chatsdk.ui.model.DropdownListDialogItem

internal class DropdownListDialog : NChatDialogFragmentWithCustomTheme() {
  private lateinit var itemsList: List<DropdownListDialogItem>
  private lateinit var itemsListView: ListView
  private lateinit var searchView: SearchView
  private var closeButton: View? = null

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Arguments are required here: without them requireNotNull throws IllegalArgumentException.
    requireNotNull(arguments).let {
      itemsList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        it.getSerializable(
          "ITEMS_LIST_EXTRA",
          Serializable::class.java,
        )
      } else {
        it.getSerializable("ITEMS_LIST_EXTRA") as Serializable
      } as List<DropdownListDialogItem>
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.nchat_dropdown_list_dialog, container, false)
      .apply {
        itemsListView = requireViewById(R.id.items_list)
        itemsListView.setOnItemClickListener { _, _, position, _ ->
          val result = itemsListView.adapter.getItem(position) as DropdownListDialogItem
          val bundle = Bundle()
          bundle.putSerializable("SELECTED_ITEM_EXTRA", result)
          parentFragmentManager.setFragmentResult(
            "SELECTED_ITEM_REQUEST_KEY",
            bundle
          )

          dismiss()
        }
        // ArrayAdapter draws each item with toString(), so that text is what the search matches.
        itemsListView.adapter = ArrayAdapter(
          requireContext(),
          R.layout.nchat_dropdown_list_item,
          itemsList,
        )
        itemsListView.isTextFilterEnabled = true

        searchView = requireViewById(R.id.search_view)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
          override fun onQueryTextSubmit(query: String?): Boolean {
            searchView.clearFocus()
            return true
          }

          override fun onQueryTextChange(newText: String?): Boolean {
            (itemsListView.adapter as ArrayAdapter<*>).filter.filter(
              if (newText.isNullOrEmpty()) null else newText
            )
            return true
          }
        })

        // findViewById may return null, so a layout without the close button still works.
        closeButton = findViewById(R.id.close_button)
        closeButton?.setOnClickListener {
          dismiss()
        }
      }
  }
}
