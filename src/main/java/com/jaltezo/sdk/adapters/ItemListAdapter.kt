/*
 * RecyclerView adapter that inflates one data-binding layout for every row and binds the item, the
 * optional listener, the row position and the current selected position into it. Assigning items
 * replaces the whole list and redraws every row. Clicks and long clicks go to the listener with
 * the previous selection, then selectedPosition moves to the clicked row. Rows already bound keep
 * the old selected value until they are rebound, for example through refreshItem.
 */
package com.jaltezo.sdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.sdk.BindingVariables
import listeners.ItemClickListener

class ItemListAdapter<T>
/**
 * Constructor
 * @param layoutId          item layout id
 * @param listener          item click listener
 */
constructor(
		@param:LayoutRes private val layoutId: Int,
		private val listener: ItemClickListener<T>? = null
		) : RecyclerView.Adapter<ItemListAdapter<T>.ItemViewHolder>() {


	/**
	 * position of the last clicked or long clicked item, passed to the item binding
	 */
	private var selectedPosition = -1

	/**
	 * list of items
	 */
	var items = ArrayList<T>()
		set(items) {
			field = items
			// Every row is rebound, because the new list may differ in size and order.
			notifyDataSetChanged()
		}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdapter<T>.ItemViewHolder {
		return ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))
	}

	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		val item = items[position]
		// The long-click handler returns true, so the long press is consumed and no click follows
		// it.
		holder.itemView.setOnSingleClickListener { v: View -> onItemClick(position, item, v) }
		holder.itemView.setOnLongClickListener { v: View -> onItemLongClick(position, item, v) }
		holder.bind(item)
	}

	override fun getItemCount(): Int {
		return items.size
	}

	fun clearItems() {
		// The setter swaps in a new empty list, so a list handed in earlier is left untouched.
		items = ArrayList()
		notifyDataSetChanged()
	}

	fun getSelectedPosition(): Int {
		return selectedPosition
	}

	fun setSelectedPosition(selectedPosition: Int) {
		this.selectedPosition = selectedPosition
	}

	fun refreshItem(item: T) {
		// indexOf matches the first equal element, and an item not in the list gives -1.
		notifyItemChanged(items.indexOf(item))
	}

	fun removeItem(item: T) {
		notifyItemRemoved(items.indexOf(item))
	}

	/**
	 * function called when an item view is clicked
	 * @param position  clicked item position
	 * @param item      clicked item
	 * @param view      clicked view
	 */
	private fun onItemClick(position: Int, item: T, view: View) {
		// The listener sees the old selection before it changes: if 2 was selected and row 5 is
		// clicked, it gets position 5 and selectedPosition 2, and selectedPosition then becomes 5.
		listener?.onItemClick(view, position, item, selectedPosition)
		selectedPosition = position
	}

	private fun onItemLongClick(position: Int, item: T, view: View): Boolean {
		listener?.onItemLongClick(view, position, item, selectedPosition)
		selectedPosition = position
		return true
	}

	inner class ItemViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(item: T) {
			binding.setVariable(BindingVariables.item, item)
			binding.setVariable(BindingVariables.listener, listener)
			// This is the holder's adapter position as read during binding, which happens from
			// onBindViewHolder.
			binding.setVariable(BindingVariables.position, absoluteAdapterPosition)
			binding.setVariable(BindingVariables.selectedPosition, getSelectedPosition())
			// Applies the variables at once, so a recycled row never draws a frame with the
			// previous item's data.
			binding.executePendingBindings()
		}
	}
}
