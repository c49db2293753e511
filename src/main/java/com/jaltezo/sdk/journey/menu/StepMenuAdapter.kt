/*
 * Shows a journey's steps grouped under section headers in a sectioned RecyclerView. Each step row
 * has a title, status text, a status icon or progress spinner, and a step image. Callers pass two
 * maps keyed by step id: stepCompleted holds steps that count as blocked, and stepResults holds
 * stored results. The maps are read only at bind time, and their setters do not notify the
 * adapter, so rows show new values only after they are rebound. A row's status comes from, in this
 * order, the blocked check, then a stored result, then the step summary's own status. A tap sends
 * the step id as a string to the listener from setOnStepClickListener, but only when the step is
 * not blocked, not in progress and not concluded.
 */
package com.jaltezo.sdk.journey.menu

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal
import com.jaltezo.common.extensions.getColor
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.setImageTint
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.common.ui.JalteZoTextView
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.ResourceIds
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import com.jaltezo.sdk.data.models.SectionHeader
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.StepResult
import com.jaltezo.sdk.data.models.StepStatus
import images.ImageResourceUtils
import sectioned.SectionedRecyclerAdapter
import unnamed.BitmapCacheUtils

class StepMenuAdapter(
    context: Context?,
    journeyId: String,
    preferredThem: JalteZoSDKThemeInternal,
    accentColor: Int,
    sectionTextColor: Int,
    itemTextColor: Int,
    backgroundColor: Int,
    titleFontFamily: String,
    detailsTextSize: String,
    detailsFontFamily: String,
    sectionItemList: List<SectionHeader>
) :
    SectionedRecyclerAdapter<SectionHeader, JourneySummaryInternal.StepSummary, StepMenuAdapter.SectionViewHolder, StepMenuAdapter.StepViewHolder>(
        context, sectionItemList
    ) {

    /**
     * The inflater is built once from the constructor context and used by both onCreate methods.
     */
    private val inflater = LayoutInflater.from(context)

    private val context:Context?

    private var stepResults: HashMap<Int, StepResult>? = null

    /**
     * A true entry makes isStepBlocked report the step as blocked. It also blocks the step just
     * before it when the marked step is a back side. The map is null until setStepCompleted is
     * called.
     */
    private var stepCompleted: HashMap<Int, Boolean>? = null

    private val journeyId: String
    private val accentColor: Int
    private val sectionTextColor: Int
    private val itemTextColor: Int
    private val backgroundColor: Int
    private val detailsTextSize: String

    private val titleFontFamily:String
    private val detailsFontFamily:String
    /**
     * The init block replaces the SYSTEM_DEFAULT value with preferredThem. The theme is passed
     * with each light/dark resource pair to the getColor extension.
     */
    private var theme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT

    init {
        theme = preferredThem
        this.journeyId = journeyId
        this.accentColor = accentColor
        this.sectionTextColor = sectionTextColor
        this.itemTextColor = itemTextColor
        this.backgroundColor = backgroundColor
        this.detailsTextSize = detailsTextSize
        this.detailsFontFamily=detailsFontFamily
        this.titleFontFamily=titleFontFamily
        this.context=context

    }

    /**
     * Returns null when no results map was set or the map has no entry for the id.
     */
    private fun getStepResult(stepId:Int): StepResult?{
        return stepResults?.get(stepId)
    }

    /**
     * Returns true when the step itself is marked in stepCompleted, or when the next step in
     * JalteZoInternal.steps is a back side marked there. With no steps list or no map, it returns
     * false.
     */
    private fun isStepBlocked(stepId: Int): Boolean {
        // Example: steps are [id 1, id 2 (Back)] and stepCompleted is {2: true}. isStepBlocked(1)
        // is true because the step after 1 is a marked back side. isStepBlocked(2) is true because
        // step 2 itself is marked.
        var list=JalteZoInternal.steps
        if(list != null){
            val stepIndex=list.indexOfFirst { it.stepId==stepId }
            // For the last step, getOrNull(size) gives null. An id not found in the list gives
            // index -1, so the first step in the list is the one checked.
            val incompleteStep=JalteZoInternal.steps!!.getOrNull(stepIndex+1)
            if(stepCompleted?.get(stepId) ==true){
                return true
            }
            // a step also counts as blocked when the back side step right after it is marked
            if(incompleteStep?.documentSide==Step.DocumentSide.Back
                && stepCompleted?.get(incompleteStep.stepId)==true){
                return true
            }

        }
        return false
    }

    override fun onBindChildViewHolder(
        holder: StepViewHolder,
        sectionIndex: Int,
        childIndex: Int,
        child: JourneySummaryInternal.StepSummary
    ) {

        // A null step title shows as an empty string.
        holder.titleView.text=child.definition.stepTitle?:""
        // Icon and spinner are hidden on every bind because holders are recycled. Each branch
        // below turns on only what it needs.
        holder.iconView.visibility = View.GONE
        holder.progressBar.visibility = View.GONE
        // With a null context only the title and the two hidden views are set. Status, image and
        // click handling are left untouched.
        if (context != null) {
            // The status color is reset to the normal color first. The result and rule-failure
            // branches then switch it to the error color.
            holder.statusView.setTextColor(ContextCompat.getColor(context,ResourceIds.ColorRes.statusText))
            holder.iconView.setImageTint(context.getColor(ResourceIds.StringIds.iconTintLight,ResourceIds.StringIds.iconTintDark,theme))

            val stepResult=getStepResult(child.definition.stepId)

            // A blocked step shows the in-progress text and spinner, with no icon, whatever its
            // result or status.
            if(isStepBlocked(child.definition.stepId)){
                holder.statusView.text=context.getWhiteLabelString(ResourceIds.StringIds.statusInProgress)
                holder.progressBar.visibility=View.VISIBLE
            }else if(stepResult != null){
                // The stored result's errorUserFeedbackCode is shown as error-colored status text
                // next to the pending icon.
                holder.statusView.text=stepResult.errorUserFeedbackCode
                holder.statusView.setTextColor(ContextCompat.getColor(context,ResourceIds.ColorRes.statusError))
                holder.iconView.visibility = View.VISIBLE
                ImageResourceUtils.loadImage(
                    holder.iconView, ResourceIds.DrawableIds.stepPending
                )
            }else{

                // The icon is visible by default for the status cases. IN_PROGRESS and some
                // SUBMITTED and INCOMPLETE cases hide it again.
                holder.iconView.visibility=View.VISIBLE

                // A null result or null status falls to the else branch, which shows "not started"
                // with the pending icon.
                when(child.result?.status){
                    StepStatus.IN_PROGRESS->{
                        holder.statusView.text=context.getWhiteLabelString(ResourceIds.StringIds.statusInProgress)

                        holder.iconView.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                    }

                    StepStatus.SUBMITTED->{
                        // A submitted step that is neither concluded nor failing its rules shows
                        // no icon and no status text.
                        if(child.result?.isConcluded==true){
                            holder.statusView.text=context.getWhiteLabelString(ResourceIds.StringIds.statusCompleted)
                            // Replaces the default icon tint set above with the done colors.
                            holder.iconView.setImageTint(context.getColor(ResourceIds.StringIds.doneTintLight,ResourceIds.StringIds.doneTintDark,theme))
                            ImageResourceUtils.loadImage(
                                holder.iconView, ResourceIds.DrawableIds.stepDone
                            )
                        }else if(child.result?.hasPassedRules==false){
                            // The title may be null, which leaves the status text empty.
                            holder.statusView.text=child.result?.errorUserFeedbackTitle
                            holder.statusView.setTextColor(ContextCompat.getColor(context,ResourceIds.ColorRes.statusError))
                            ImageResourceUtils.loadImage(
                                holder.iconView, ResourceIds.DrawableIds.stepPending
                            )
                        }else{
                            holder.statusView.text=""
                            holder.iconView.visibility = View.GONE
                        }
                    }
                    StepStatus.INCOMPLETE->{
                        holder.statusView.text=context.getWhiteLabelString(ResourceIds.StringIds.statusIncomplete)
                        // A step that is not concluded (false or null) shows the pending icon. A
                        // concluded incomplete step shows only the text.
                        if(child.result?.isConcluded!=true){
                            ImageResourceUtils.loadImage(
                                holder.iconView, ResourceIds.DrawableIds.stepPending
                            )
                        }else{
                            holder.iconView.visibility = View.GONE
                        }

                    }else->{
                        holder.statusView.text=context.getWhiteLabelString(ResourceIds.StringIds.statusNotStarted)

                        ImageResourceUtils.loadImage(
                            holder.iconView, ResourceIds.DrawableIds.stepPending
                        )

                    }
                }
            }

            // The cache key joins the journey id and step id with an underscore, so journey "j1"
            // and step 3 give "j1_3". A cached bitmap wins over loading from the URL.
            val bitmap = BitmapCacheUtils.getBitmap(
                context,
                "${journeyId}_${child.definition.stepId}"
            )
            if (bitmap != null) {
                // Clearing cancels any Glide request still bound to this recycled view. Without
                // it, that request could finish later and overwrite the cached bitmap.
                Glide.with(context).clear(holder.imageView)
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // Loads from the step's URL, fitted to the view, with hardware bitmaps turned off.
                Glide.with(context).load(child.definition.imageUrl)
                    .fitCenter().disallowHardwareConfig()
                    .into(holder.imageView);
            }

            // isStepBlocked is checked again at tap time against the current maps, while
            // child.result is the value captured at bind. A null onStepClick makes the tap do
            // nothing.
            holder.itemView.setOnSingleClickListener {
                if(!isStepBlocked(child.definition.stepId) && child.result?.status != StepStatus.IN_PROGRESS &&
                    child.result?.isConcluded != true
                )onStepClick?.invoke(child.definition.stepId.toString())

            }
        }

    }


    override fun onBindSectionViewHolder(
        holder: SectionViewHolder,
        position: Int,
        section: SectionHeader
    ) {
        // A header with null or empty text is hidden and given 0x0 layout params so it takes no
        // space. Otherwise the code restores full width and wrap-content height, because recycled
        // holders may carry the collapsed params.
        if(section.sectionText.isNullOrEmpty()){
            holder.itemView.visibility=View.GONE
            holder.itemView.layoutParams= RecyclerView.LayoutParams(0, 0)
        }else{
            holder.itemView.visibility=View.VISIBLE
            holder.itemView.layoutParams=RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            holder.titleView.text = section.sectionText
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): StepViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is only used
        // for layout params.
        val view = inflater.inflate(ResourceIds.LayoutIds.step_list_item, parent, false)
        return StepViewHolder(view);
    }

    override fun onCreateSectionViewHolder(parent: ViewGroup?, viewType: Int): SectionViewHolder {
        val view = inflater.inflate(ResourceIds.LayoutIds.section_list_item, parent, false)
        return SectionViewHolder(view);
    }

    /**
     * The caller's map is kept by reference, not copied, so later changes to it are seen at the
     * next bind.
     */
    fun setStepCompleted(steps:HashMap<Int, Boolean>){
        stepCompleted=steps
    }

    /**
     * Like setStepCompleted, this keeps the map by reference. Its entries feed getStepResult,
     * which ranks below the blocked check in onBindChildViewHolder.
     */
    fun setStepResults(errors:HashMap<Int, StepResult>){
        stepResults=errors
    }

    private var onStepClick: ((String) -> Unit)? = null

    fun setOnStepClickListener(listener: ((String) -> Unit)? = null){
        onStepClick=listener
    }

    /**
     * The class is inner so init can read the adapter's colors and fonts. Headers are styled once
     * when created, using detailsTextSize with titleFontFamily.
     */
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var titleView: JalteZoTextView

        init {
            this.titleView = itemView.findViewById(ResourceIds.IdResources.title)
            this.titleView.setTextColor(sectionTextColor)
            this.titleView.setCustomTextSize(detailsTextSize)
            this.titleView.setCustomFontFamily(titleFontFamily)
        }
    }


    /**
     * The class is inner so init can read the adapter's style fields. Per-bind state such as
     * status color, icon tint and visibility is set in onBindChildViewHolder.
     */
    inner class StepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var titleView: JalteZoTextView
        var statusView: JalteZoTextView
        var imageView: ImageView
        var iconView: AppCompatImageView

        var progressBar: ProgressBar

        init {
            this.titleView = itemView.findViewById(ResourceIds.IdResources.title)
            this.statusView = itemView.findViewById(ResourceIds.IdResources.status)
            this.imageView = itemView.findViewById(ResourceIds.IdResources.stepImage)
            this.iconView = itemView.findViewById(ResourceIds.IdResources.statusIcon)
            this.progressBar = itemView.findViewById(ResourceIds.IdResources.statusProgress)
            
            this.titleView.setCustomTextSize(detailsTextSize)
            this.titleView.setCustomFontFamily(titleFontFamily)
            this.titleView.setTextColor(itemTextColor)
            this.statusView.setCustomTextSize(detailsTextSize)
            this.statusView.setCustomFontFamily(detailsFontFamily)

            // The step row layout's background must be a GradientDrawable, or the cast throws
            // ClassCastException. It is filled with backgroundColor.
            val backgroundDrawable = itemView.background
            (backgroundDrawable as GradientDrawable).setColor(backgroundColor)
        }
    }
}
