/*
 * Modes travel as their index, so indexes must stay unique, because fromIndex takes the first
 * match.
 */
package app.camera

/**
 * 相机模式（与底部 Tab 顺序一致，index 用于 Intent 传递）
 */
enum class CameraMode(val index: Int) {
    DOCUMENT_SCAN(0),
    PPT_SCAN(1),
    WHITEBOARD_SCAN(2),
    HANDWRITING_SCAN(3),
    ID_CARD_SCAN(4),
    QR_SCAN(5),
    WATERMARK_CAMERA(6),
    TEXT_EXTRACT(7),
    EXAM_ERASE(8),
    WATERMARK_REMOVE(9),
    ID_PHOTO(10);

    companion object {
        /**
         * Any unlisted index, such as 11 or -1, yields DOCUMENT_SCAN.
         */
        fun fromIndex(index: Int): CameraMode = entries.firstOrNull { it.index == index } ?: DOCUMENT_SCAN
    }
}
