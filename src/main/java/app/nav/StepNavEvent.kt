/*
 * A navigation event naming a target step type and extra arguments, with a consumed flag that a
 * handler can set once it has acted.
 */
package app.nav

import com.jaltezo.common.events.NavEvent
import com.jaltezo.sdk.data.models.Step

class StepNavEvent(
    val stepType: Step.StepType?,
    val args: List<Any> = emptyList(),
    private var consumed: Boolean = false
) : NavEvent() {

    fun isConsumed(): Boolean {
        return consumed
    }

    fun setConsumed(consumed: Boolean) {
        this.consumed = consumed
    }

}
