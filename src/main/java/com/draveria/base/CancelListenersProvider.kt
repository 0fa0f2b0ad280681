package com.draveria.base

import java.util.ArrayList

// Creates the empty list that holds a dialog builder's cancel listeners.
object CancelListenersProvider : () -> ArrayList<BaseDialog.OnCancelListener> {
    override fun invoke(): ArrayList<BaseDialog.OnCancelListener> {
        // A new list on every call, so two builders never share cancel listeners.
        return ArrayList()
    }
}
