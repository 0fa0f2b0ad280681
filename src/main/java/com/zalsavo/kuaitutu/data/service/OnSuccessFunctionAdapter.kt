/*
 * Wraps a Kotlin function as a Play services success listener, passing each result through
 * unchanged.
 */
package com.zalsavo.kuaitutu.data.service

import com.google.android.gms.tasks.OnSuccessListener

class OnSuccessFunctionAdapter(val function: (Any?) -> Unit) : OnSuccessListener<Any?> {

    override fun onSuccess(p0: Any?) {
        function(p0)
    }
}
