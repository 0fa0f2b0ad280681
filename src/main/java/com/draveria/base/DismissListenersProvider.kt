package com.draveria.base

import java.util.ArrayList

// Creates the empty list that holds a dialog builder's dismiss listeners.
object DismissListenersProvider : () -> ArrayList<BaseDialog.OnDismissListener> {
    override fun invoke(): ArrayList<BaseDialog.OnDismissListener> {
        // A new list on every call, so two builders never share dismiss listeners.
        return ArrayList()
    }
}
