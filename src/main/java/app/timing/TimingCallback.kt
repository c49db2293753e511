package app.timing

/**
 * Receives the milliseconds LoadTimingListener measured from onSubmit to onFinalImageSet.
 */
fun interface TimingCallback {
    fun onTimed(durationMillis: Long)
}
