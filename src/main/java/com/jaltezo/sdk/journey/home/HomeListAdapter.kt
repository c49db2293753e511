/*
 * Shows a list of strings as RecyclerView rows, styling every row with one shared set of colors,
 * text size and font. onCreateViewHolder inflates the row and saves the parent's layout direction
 * in isRtl. onBindViewHolder then uses isRtl to choose between the left-to-right and right-to-left
 * image URLs, so a bind depends on a holder having been created first. If neither URL applies, the
 * row shows the title text, and failing that a placeholder drawable. The item list is copied when
 * the adapter is built, so later changes to the caller's list do not appear.
 */
package com.jaltezo.sdk.journey.home

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltezo.common.extensions.isRtl
import com.jaltezo.common.ui.JalteZoTextView
import com.jaltezo.sdk.ResourceIds
import images.ImageResourceUtils

class HomeListAdapter(
    context: Context?,
    items: List<String>,
    titleText: String?,
    ltrImageUrl: String?,
    rtlImageUrl: String?,
    textColor: Int,
    backgroundColor: Int,
    detailsTextSize: String,
    detailsFontFamily: String,
    placeholderRes: Int = ResourceIds.DrawableIds.placeholder
) : RecyclerView.Adapter<HomeListAdapter.ItemViewHolder>() {

    /**
     * This is a copy of the constructor list, and getItem and getItemCount read only this copy.
     */
    private val items = ArrayList<String>(items)

    private val inflater = LayoutInflater.from(context);
    /**
     * It is false until the first holder is created. After that it holds the direction of the last
     * parent seen, shared by the whole adapter rather than stored per holder.
     */
    private var isRtl: Boolean = false
    private val titleText: String?
    private val ltrImageUrl: String?
    private val rtlImageUrl: String?
    private val textColor: Int
    private val backgroundColor: Int
    private val placeholderRes: Int
    private val detailsTextSize: String
    private val detailsFontFamily: String
    private val context: Context?

    init {
        this.titleText = titleText
        this.ltrImageUrl = ltrImageUrl
        this.rtlImageUrl = rtlImageUrl
        this.textColor = textColor
        this.backgroundColor = backgroundColor
        this.placeholderRes = placeholderRes
        this.detailsTextSize = detailsTextSize
        this.detailsFontFamily = detailsFontFamily
        this.context = context
    }

    override fun getItemCount(): Int = items.size

    /**
     * Like any ArrayList read, this throws IndexOutOfBoundsException for positions outside 0 until
     * getItemCount().
     */
    fun getItem(position: Int): String {
        return items[position]
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.detailsView.text = items[position]
        // A URL that is blank after trim counts as missing, so "  " falls through to the next
        // case. The branches exclude each other, so one bind never both loads an image and sets
        // the title.
        if (!isRtl && ltrImageUrl?.trim()?.isNotEmpty() == true) {
            Glide.with(context!!).load(ltrImageUrl).into(holder.imageView)
        } else if (isRtl && rtlImageUrl?.trim()?.isNotEmpty() == true) {
            Glide.with(context!!).load(rtlImageUrl).into(holder.imageView)
        } else if (titleText?.trim()?.isNotEmpty() == true) {
            holder.titleView.text = titleText
        } else {
            ImageResourceUtils.loadImage(
                holder.imageView, placeholderRes
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = inflater.inflate(ResourceIds.LayoutIds.home_list_item, parent, false)
       // The direction comes from the parent's context each time a holder is created.
       val isRtl=parent.context.isRtl()
        this.isRtl = isRtl
        return ItemViewHolder(inflate)
    }

    /**
     * The class is inner so its init can read the adapter's style fields. Styling is applied once
     * when the holder is created, not on each bind.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: JalteZoTextView
        var detailsView: JalteZoTextView
        var imageView: ImageView

        init {
            this.titleView = itemView.findViewById (ResourceIds.IdResources.homeItemTitle)
            this.detailsView = itemView.findViewById (ResourceIds.IdResources.homeItemDetails)
            this.imageView = itemView.findViewById (ResourceIds.IdResources.homeItemImage)
            this.detailsView.setCustomTextSize(detailsTextSize)
            this.detailsView.setCustomFontFamily(detailsFontFamily)
            this.detailsView.setTextColor(textColor)
            this.titleView.setTextColor(textColor)
            this.titleView.setCustomTextSize(detailsTextSize)
            // The row layout's background must be a GradientDrawable, or the cast throws
            // ClassCastException. setColor fills it with backgroundColor.
            val backgroundDrawable = itemView.background
            (backgroundDrawable as GradientDrawable).setColor(backgroundColor)
        }
    }
}
