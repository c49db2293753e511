/*
 * Pairs an enabled flag with its data store in one open, subclassable payload.
 */
package com.moengage.core.internal.notifier

import app.data.JsonStore

internal open class NotifierPayload(val enabled: Boolean, val data: JsonStore)
