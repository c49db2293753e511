/*
 * Expandable-list parent row grouping step summaries under optional section text.
 */
package com.jaltezo.sdk.data.models

import expandable.ParentItem
import java.util.ArrayList

class SectionHeader(
    var childList: ArrayList<JourneySummaryInternal.StepSummary>, var sectionText: String? = null
) : ParentItem<JourneySummaryInternal.StepSummary> {
    /**
     * Starts as the same list object as childList; reassigning either property afterwards leaves
     * the other unchanged.
     */
    override var childItems: ArrayList<JourneySummaryInternal.StepSummary>? = childList
}
