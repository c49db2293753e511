/*
 * Bundles a payload with the notification builder and click intent together.
 */
package app.notification

import android.content.Intent
import androidx.core.app.NotificationCompat
import app.payload.Payload

class PushClickAction(
    val payload: Payload,
    val notificationBuilder: NotificationCompat.Builder,
    val clickIntent: Intent
)
