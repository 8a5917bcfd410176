package com.payu.ui.view.fragments

import androidx.lifecycle.Observer

// Fills the adapter with one of the two payment mode lists of the view model.
class v1<T>(@JvmField val a: i1) :
    Observer<T> {
    /**
     * The value must be a Boolean. True loads a.b?.x and sets a_3, false loads a.b?.t; either
     * throws if a.b is null.
     */
    override fun onChanged(t: T) {
        val showSavedCards = t as Boolean
        if (showSavedCards) {
            a.e_2?.a(a.b?.x!!)
            a.e_2?.a_3 = true
            a.e_2?.notifyDataSetChanged()
        } else {
            a.e_2?.a(a.b?.t!!)
            a.e_2?.a_3 = false
            a.e_2?.notifyDataSetChanged()
        }

    }

}
