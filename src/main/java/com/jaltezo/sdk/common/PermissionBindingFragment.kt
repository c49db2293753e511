/*
 * Fragment that inflates a binding through the supplied function, sets itself as the binding's
 * lifecycle owner and lets subclasses fill it in initialize. Reading binding is only valid between
 * onCreateView and onDestroyView. Clicks on views given to initTouchCounter raise touchCount,
 * which resets on each onStart. hasCameraPermission reports whether the camera permission is
 * granted right now.
 */
package com.jaltezo.sdk.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.o_2

open class PermissionBindingFragment<Binding: ViewDataBinding>(private val inflateMethod : (LayoutInflater, ViewGroup?, Boolean) -> Binding):o_2() {

    private var _binding: Binding? = null
    val binding: Binding get() = _binding!!
    var touchCount = 0

    private fun incrementTouchCount(v: View){
        touchCount++
    }

    fun initTouchCounter(view: View?){
        // Replaces any click listener the view already had.
        view?.setOnClickListener(::incrementTouchCount)
    }

    fun hasCameraPermission(): Boolean {
        // Only checks the current grant state and never asks the user for the permission.
        return requireContext().checkSelfPermission(
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    }
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateMethod(inflater, container, false)
        binding.lifecycleOwner = this
        binding.initialize()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        touchCount = 0
    }

    open fun Binding.initialize(){

    }

}
