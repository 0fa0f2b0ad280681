package com.draveria.base

import java.util.ArrayList

// Creates the empty list that holds a dialog builder's show listeners.
object ShowListenersProvider : () -> ArrayList<BaseDialog.OnShowListener> {
    override fun invoke(): ArrayList<BaseDialog.OnShowListener> {
        // A new list on every call, so two builders never share show listeners.
        return ArrayList()
    }
}
