/*
 * Base fragment that inflates a binding through the supplied function, sets the fragment as its
 * lifecycle owner and lets subclasses set it up in initialize. Reading binding is only valid
 * between onCreateView and onDestroyView. touchCount counts clicks on views given to
 * initTouchCounter and resets on each onStart.
 */
package com.jaltezo.sdk.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.m_2

open class BaseBindingFragment<Binding: ViewDataBinding>(private val inflateMethod : (LayoutInflater, ViewGroup?, Boolean) -> Binding):m_2() {

    private var _binding: Binding? = null
    val binding: Binding get() = _binding!!
    var touchCount = 0

    private fun incrementTouchCount(v: View){
        touchCount++
    }

    fun initTouchCounter(view: View?){
        view?.setOnClickListener(::incrementTouchCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateMethod(inflater, container, false)
        binding.lifecycleOwner = this
        binding.initialize()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here keeps the fragment from holding the destroyed view tree.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        touchCount = 0
    }

    open fun Binding.initialize(){

    }

}
