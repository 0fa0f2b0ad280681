// Stand-in for the widget library's BaseDialog (not served): a Dialog with the listener types that
// the library's listener-list providers name.
package com.draveria.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }
}
