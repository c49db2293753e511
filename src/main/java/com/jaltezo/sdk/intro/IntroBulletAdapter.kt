/*
 * Shows intro bullets as rows of text plus icon, copying the given items into its own list at
 * construction. Each holder applies the configured text size, font family and colour once, when it
 * is created. Binding picks the dark or light icon URL from the current theme and loads it with
 * Glide. When that URL is missing or blank, it shows a themed placeholder drawable instead.
 */
package com.jaltezo.sdk.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltezo.common.extensions.getThemedDrawable
import com.jaltezo.common.extensions.isDarkModeEnabled
import com.jaltezo.common.extensions.isRtl
import com.jaltezo.common.ui.JalteZoTextView
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.ResourceIds
import com.jaltezo.sdk.data.models.IntroScreenBullet

class IntroBulletAdapter(
    context: Context?, items: MutableList<IntroScreenBullet>,
    @ColorInt private val textColor: Int,
    private val detailsTextSize: String,
    private val detailsFontFamily: String
) : RecyclerView.Adapter<IntroBulletAdapter.BulletViewHolder>() {
    private var rtl = false

    /**
     * Holds a copy of the constructor list, so later changes to the caller's list do not reach the
     * adapter and getItemCount stays in step with it.
     */
    private val items = ArrayList<IntroScreenBullet>()

    private val context: Context?
    private val inflater: LayoutInflater

    init {
        this.context = context
        this.inflater = LayoutInflater.from(context)
        this.items.addAll(items)
    }


    /**
     * Throws for a position outside 0 until items.size, like ArrayList.get.
     */
    fun getItem(position: Int): IntroScreenBullet {
        return items.get(position)
    }


    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        val bullet: IntroScreenBullet = items.get(position)
        holder.textView.setText(bullet.text)
        // Dark mode is only checked when a context exists; with a null context, binding takes the
        // light branch.
        if (context != null && context.isDarkModeEnabled(JalteZoInternal.theme)) {
            // A URL that is null, empty or only whitespace counts as absent, so the placeholder is
            // shown instead. For example, "  " trims to "" and fails the check.
            if (bullet.iconURLDark?.trim()?.isNotEmpty() == true) {
                Glide.with(context).load(bullet.iconURLDark).into(holder.iconView)
            } else {
                holder.iconView.setImageDrawable(
                    context.getThemedDrawable(
                        ResourceIds.drawable.placeholderLight, ResourceIds.drawable.placeholderDark,
                        JalteZoInternal.theme
                    )
                )
            }
        } else {
            if (bullet.iconURLLight?.trim()?.isNotEmpty() == true) {
                Glide.with(context!!).load(bullet.iconURLLight).into(holder.iconView)
            } else {
                holder.iconView.setImageDrawable(
                    this.context?.getThemedDrawable(
                        ResourceIds.drawable.placeholderLight, ResourceIds.drawable.placeholderDark,
                        JalteZoInternal.theme
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        // Passing false attaches nothing now, because the RecyclerView adds the row view to the
        // parent itself.
        val view = inflater.inflate(ResourceIds.layout.introBulletItem, parent, false)
        rtl = parent.context.isRtl()
        return BulletViewHolder(view)
    }


    override fun getItemCount(): Int {
        return items.size
    }


    inner class BulletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: JalteZoTextView
        var iconView: ImageView

        /**
         * Lookups and styling run once per holder rather than on every bind, because size, font
         * and colour are the same for every bullet. Only the text and the icon change per
         * position.
         */
        init {
            textView = itemView.findViewById(ResourceIds.id.bulletText)
            iconView = itemView.findViewById(ResourceIds.id.bulletIcon)

            textView.setCustomTextSize(detailsTextSize)
            textView.setCustomFontFamily(detailsFontFamily)
            textView.setTextColor(textColor)
            // Clears any background from the inflated layout, so the row shows whatever is behind
            // the list.
            itemView.setBackground(null)
        }
    }
}
