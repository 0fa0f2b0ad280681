/*
 * Draws a white bar, rounded at the top and shadowed, that holds the formatting buttons and a Done
 * button. It only shows state. Bold, italic, underline and alignment come in as arguments, and
 * every tap goes out through a callback, so the caller must update its own state and recompose
 * before a toggle visibly changes. Each format button is drawn by FormatToggle, which shades its
 * background and tints its icon when selected.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatAlignJustify
import androidx.compose.material.icons.filled.FormatAlignLeft
import androidx.compose.material.icons.filled.FormatAlignRight
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * 编辑时的浮动格式栏：加粗、斜体、下划线开关，对齐方式按钮（图标随当前对齐变化）和“完成”。
 * showFormatControls 为 false 时只留“完成”。
 */
@Composable
fun ParagraphFormatToolbar(
    showFormatControls: Boolean,
    isBold: Boolean,
    isItalic: Boolean,
    isUnderline: Boolean,
    alignment: String?,
    onBoldClick: () -> Unit,
    onItalicClick: () -> Unit,
    onUnderlineClick: () -> Unit,
    onAlignmentClick: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = Color.White,
        shadowElevation = 8.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showFormatControls) {
                FormatToggle(Icons.Default.FormatBold, "加粗", isBold, onBoldClick)
                FormatToggle(Icons.Default.FormatItalic, "斜体", isItalic, onItalicClick)
                FormatToggle(Icons.Default.FormatUnderlined, "下划线", isUnderline, onUnderlineClick)
                // Only the exact lowercase values center, right and justify pick their own icon.
                // Null or any other value, such as end or both, shows the left-align icon.
                val alignIcon = when (alignment) {
                    "center" -> Icons.Default.FormatAlignCenter
                    "right" -> Icons.Default.FormatAlignRight
                    "justify" -> Icons.Default.FormatAlignJustify
                    else -> Icons.Default.FormatAlignLeft
                }
                // selected is fixed at false, so the alignment button is never shaded, and its
                // icon alone shows the current alignment.
                FormatToggle(alignIcon, "对齐", false, onAlignmentClick)
            }
            TextButton(onClick = onDone, content = ToolbarComposables.buttonContent)
        }
    }
}

@Composable
private fun FormatToggle(icon: ImageVector, title: String, selected: Boolean, onClick: () -> Unit) {
    // Both the rounded background and the icon tint depend on selected. When unselected, the
    // background is transparent.
    IconButton(
        onClick = onClick,
        modifier = Modifier.background(if (selected) Color(0xFFE3F2FD) else Color.Transparent, RoundedCornerShape(8.dp)),
    ) {
        Icon(icon, contentDescription = title, tint = if (selected) Color(0xFF2979FF) else Color(0xFF333333))
    }
}
