/*
 * Immutable title, message and summary text held as CharSequence values.
 */
package app.notification

internal data class TextContent(
  val title: CharSequence,
  val message: CharSequence,
  val summary: CharSequence,
)
