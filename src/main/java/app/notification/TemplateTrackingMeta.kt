/*
 * Immutable template name, card id and widget id, with a readable toString.
 */
package app.notification

class TemplateTrackingMeta(
    val templateName: String,
    val cardId: Int,
    val widgetId: Int,
) {
    override fun toString(): String {
        return "TemplateTrackingMeta(templateName='$templateName', cardId=$cardId, widgetId=$widgetId)"
    }
}
