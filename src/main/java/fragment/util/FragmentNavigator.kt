/*
 * Wraps one FragmentManager with helpers that add, replace, find, pop and remove fragments,
 * defaulting to the fragment_container view. Every change first checks isStateSaved and returns
 * silently when state is saved, so nothing is committed then. Adds and both replace paths push a
 * back-stack entry.
 */
package fragment.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltezo.sdk.R

class FragmentNavigator(private val fragmentManager: FragmentManager) {

    private val tag = "FragmentUtils"

    private fun commitAddFragment(
        fm: FragmentManager,
        containerId: Int,
        fragment: Fragment,
        tag: String?
    ) {
        // When fm.isStateSaved() is true, nothing is added and the fragment is dropped without notice.
        if (fm.isStateSaved()) return
        fm.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(null)
            .commit()
    }


    fun addOverlayFragment(
        fragment: Fragment?,
        containerId: Int = R.id.fragment_container,
        tag: String? = null
    ) {
        fragment?.let {
            // A null fragment is ignored. A null tag becomes "OverlayFragment", so findFragment or
            // removeFragment can later locate it by that name.
            commitAddFragment(fragmentManager, containerId, it, tag ?: "OverlayFragment")
        }
    }

    private fun findFragmentAt(fm: FragmentManager, id: Int): Fragment? =
        fm.findFragmentById(id)

    fun getFragment(id: Int = R.id.fragment_container): Fragment? =
        findFragmentAt(fragmentManager, id)

    fun hasMultipleBackStackEntries(): Boolean = fragmentManager.backStackEntryCount > 1


    @Suppress("UNCHECKED_CAST")
    private fun <T> findFragmentByTag(
        fm: FragmentManager,
        fragmentClass: Class<T>,
        tag: String?
    ): T? {
        // Returns the tagged fragment cast to T when its class is fragmentClass or a subtype of
        // it. A missing tag or an unrelated class yields null.
        val fragment = fm.findFragmentByTag(tag)

        fragment?.let {
            if (fragmentClass.isAssignableFrom(it.javaClass)) {
                return fragmentClass.cast(it)
            }

            if (fragmentClass.isAssignableFrom(it.javaClass.superclass)) {
                return it as T
            }
        }

        return null
    }


    fun <T> findFragment(fragmentClass: Class<T>, tag: String?): T? =
        findFragmentByTag(fragmentManager, fragmentClass, tag)

    private fun popTopFragment(fm: FragmentManager) {
        // Pops one entry only when the default container currently shows a fragment; otherwise the
        // call does nothing.
        val top = getFragment()
        if (fm.isStateSaved()) return
        if (top != null) fm.popBackStack()
    }

    fun popBackStackOnce() {
        popTopFragment(fragmentManager)
    }

    private fun removeFragmentByTag(fm: FragmentManager, tag: String?) {
        val fragment = fm.findFragmentByTag(tag)
        if (fm.isStateSaved()) return
        if (fragment != null) {
            // The removal is not added to the back stack, so pressing Back does not restore the
            // fragment.
            fm.beginTransaction().remove(fragment).commit()
        }
    }

    fun removeFragment(tag: String?) {
        removeFragmentByTag(fragmentManager, tag)
    }

    private fun replaceWithBackStack(
        fm: FragmentManager,
        containerId: Int,
        fragment: Fragment?,
        tag: String?
    ) {
        if (fm.isStateSaved()) return
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the new fragment as
        // the only back-stack entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fm.beginTransaction()
            .replace(containerId, fragment!!, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun replaceFragment(
        fm: FragmentManager,
        containerId: Int,
        fragment: Fragment?,
        tag: String?,
        animate: Boolean
    ) {
        if (fm.isStateSaved()) return
        val transaction = fm.beginTransaction()
        if (animate) {
            // Only enter and exit animations are set, so popping uses the default transitions.
            transaction.setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit
            )
        }
        transaction
            .replace(containerId, fragment!!, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun replaceOverlayFragment(
        fragment: Fragment?,
        containerId: Int = R.id.fragment_container,
        tag: String? = null,
        addToBackStack: Boolean = false,
        animate: Boolean = false
    ) {
        // Passing true clears the whole back stack first and never animates. Passing false keeps
        // existing entries and may animate. Both paths still push an entry named tag and require a
        // non-null fragment.
        if (addToBackStack) {
            replaceWithBackStack(fragmentManager, containerId, fragment, tag)
        } else {
            replaceFragment(fragmentManager, containerId, fragment, tag, animate)
        }
    }
}
