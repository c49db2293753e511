/*
 * Flags for custom collapsed or expanded templates; backup re-render defaults true.
 */
package app.notification

data class RichPushTemplateState(
    val hasCustomCollapsedTemplate: Boolean = false,
    val hasCustomExpandedTemplate: Boolean = false,
    val shouldReRenderBackupTemplate: Boolean = true

)
