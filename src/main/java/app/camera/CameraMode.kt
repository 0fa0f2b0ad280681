package app.camera

/**
 * 统一相机的拍摄模式；index 与相机底部模式标签的顺序一致。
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
        @JvmStatic
        fun fromIndex(index: Int): CameraMode = entries.firstOrNull { it.index == index } ?: DOCUMENT_SCAN
    }
}
