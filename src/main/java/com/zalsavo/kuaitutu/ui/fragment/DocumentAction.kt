/*
 * Actions that another screen can ask the document page to carry out through applyDocumentAction.
 */
package com.zalsavo.kuaitutu.ui.fragment

/**
 * 从其他页面交给文档页执行的动作。
 */
enum class DocumentAction {
    OPEN_FOLDER_MANAGEMENT,
    IMPORT_DOCUMENT,
    IMPORT_IMAGE
}
