/*
 * Supplies the OSSManager from OSSManager.getInstance for this activity, as a no-argument
 * function.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.OSSManager

class OssManagerLambda(private val activity: DocumentDetailActivity) : Function0<OSSManager> {
    override fun invoke(): OSSManager {
        return OSSManager.getInstance(activity)
    }
}
