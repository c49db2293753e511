/*
 * Lets a view keep a fallback parent in a tag, read only when its real parent is null.
 */
package resources

import android.view.View
import android.view.ViewParent

fun View.findViewParent(): ViewParent? =
    parent ?: getTag(Resources2.ResourceIds.resourceId) as? ViewParent

fun View.setViewParentTag(parent: ViewParent?) {
    setTag(Resources2.ResourceIds.resourceId, parent)
}
