/*
 * Holds a batch record; its payload is a var, so it can be replaced while id and batchId stay
 * fixed.
 */
package inapp.entity

import org.json.JSONObject

data class TestInAppBatchEntity(val id: Long, var payload: JSONObject, val batchId: String)
