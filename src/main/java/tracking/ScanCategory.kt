package tracking

/** 扫描入口埋点的功能类别。 */
enum class ScanCategory(val key: String) {
    DOCUMENT("document"),
    ID_CARD("id_card")
}
