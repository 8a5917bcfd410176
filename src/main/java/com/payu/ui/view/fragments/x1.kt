/*
 * Observes a Boolean flag: if a.p is true it only sets a.a_3.u to true; otherwise a true flag also
 * posts a replacement-fragment model to a.a_3.h_2, and false does nothing.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import androidx.lifecycle.Observer

// Shows the progress and, when the flag is set, replaces the current fragment.
class x1<T>(@JvmField val a: i1) :
    Observer<T> {
    override fun onChanged(t: T) {
        val flag = t as Boolean?
        if(a.p){
            a.a_3?.u?.value = true
            a.a_3?.u?.value = true
            return
        }
        if (flag!!) {
            a.a_3?.u?.value = true
            a.a_3?.h_2?.let { liveData ->
                liveData.value = com.payu.ui.model.models.a().apply {
                    this.a = com.payu.ui.view.fragments.a().apply {
                        arguments = Bundle().apply {
                            putSerializable(
                                "initiated_from",
                                this@x1.a.t
                            )
                        }
                    }
                    b = false
                    c = "ReplacedFragment"
                }
            }
        }
    }

}
