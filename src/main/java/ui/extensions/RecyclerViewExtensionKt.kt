/*
 * Creates an item list adapter for a row layout, applies the selection and the items, then
 * attaches the adapter.
 */
package ui.extensions

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jaltezo.sdk.adapters.ItemListAdapter
import listeners.ItemClickListener

fun <T> RecyclerView.setupAdapter(
    @LayoutRes layoutRes: Int,
    listener: ItemClickListener<T>? = null,
    items: List<T>? = null,
    selectedPosition: Int = -1
) {
    val adapter = ItemListAdapter(layoutRes, listener)
    adapter.setSelectedPosition(selectedPosition)
    // The adapter takes its items as an ArrayList.
    items?.let { adapter.setItems((it as? ArrayList<T>) ?: ArrayList(it)) }
    this.adapter = adapter
}
