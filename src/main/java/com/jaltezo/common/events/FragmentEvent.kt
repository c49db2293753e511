/*
 * Describes navigation to a Fragment class and builds a fresh instance, with the optional bundle
 * as its arguments.
 */
package com.jaltezo.common.events

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentEvent constructor(
    val clazz: Class<*>,
    val bundle: Bundle?,
    val tag: String = clazz.simpleName
) : NavEvent() {
    fun buildFragment(): Fragment {
        // Requires a public no-argument constructor; a class that is not a Fragment throws at the
        // cast.
        val fragment = clazz.getConstructor().newInstance() as Fragment
        bundle?.let { fragment.arguments = bundle }

        return fragment
    }
}
