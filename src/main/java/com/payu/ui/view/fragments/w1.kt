/*
 * Observer that hands each emitted payment mode list to a.e_2 and redraws it, only while a.a_3 and
 * a.context are non-null.
 */
package com.payu.ui.view.fragments

import androidx.lifecycle.Observer
import com.payu.base.models.PaymentMode

class w1<T>(@JvmField val a: i1) : Observer<T> {

    override fun onChanged(pgModels: T) {
        val list = pgModels as ArrayList<PaymentMode>?
        if (a.a_3==null){
            return
        }
        if (a.context!=null){
            a.e_2?.a(list!!)
            a.e_2?.notifyDataSetChanged()
        }
    }
}
