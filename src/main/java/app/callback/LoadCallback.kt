/*
 * Listener for load outcomes; onError is optional with an empty default.
 */
package app.callback

interface LoadCallback {
    fun onSuccess()
    fun onError(cause: Exception) {}
}
