package com.zalsavo.kuaitutu.ui.fragment.camera

/**
 * 无参 lambda，调用 fragment 的 takePhoto。
 */
class OuterActionLambda(
    private val fragment: HandwritingScanFragment
) : Function0<Unit> {
    /**
     * Takes no arguments; each call triggers one takePhoto on the fragment.
     */
    override fun invoke() {
        fragment.takePhoto()
    }
}
