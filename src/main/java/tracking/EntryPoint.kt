package tracking

/** 扫描入口埋点的入口位置。 */
enum class EntryPoint(val key: String) {
    TOOL_PAGE("tool_page")
}
