/*
 * Draws a toolbar row of four labeled buttons (page, font, alignment, save) and two dialogs: one
 * for bold/italic/underline toggles and one for picking one of four text alignments. All state
 * comes from the caller: the saving and unsaved-changes flags, the three style flags and the
 * alignment string are passed in, and taps go back out through callbacks, so nothing here stores
 * state. The toolbar only reports taps; showing FontStyleSheet or AlignmentSheet is up to the
 * caller, which must also pass changed values back in before any highlight updates. Private
 * helpers draw each button or option and share one highlight color for the selected state.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatAlignJustify
import androidx.compose.material.icons.filled.FormatAlignLeft
import androidx.compose.material.icons.filled.FormatAlignRight
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.TextFields

/**
 * 编辑器工具栏
 */
@Composable
fun EditorToolbar(
    isSaving: Boolean,
    hasUnsavedChanges: Boolean,
    onPageSetup: () -> Unit,
    onFontStyle: () -> Unit,
    onAlignment: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 8.dp shadow elevation sets the toolbar apart from the content beside it; fillMaxWidth is
    // added to whatever modifier the caller passes, so callers cannot narrow the bar.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 8.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 8.dp,
                    vertical = 8.dp
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first three buttons are always enabled and never highlighted; they only forward
            // the tap to the caller.
            ToolbarButton(
                icon = Icons.Default.Description,
                title = "页面",
                onClick = onPageSetup
            )

            ToolbarButton(
                icon = Icons.Default.TextFields,
                title = "字体",
                onClick = onFontStyle
            )

            ToolbarButton(
                icon = Icons.Default.FormatAlignLeft,
                title = "对齐",
                onClick = onAlignment
            )

            // 保存按钮
            val iconSet = Icons.Default
            // Enabled and highlighted use different conditions. With isSaving=true and
            // hasUnsavedChanges=true, the button shows the hourglass icon and "保存中", stays
            // highlighted, but is disabled and drawn at half alpha. With nothing unsaved, it is
            // disabled and not highlighted, even when not saving.
            ToolbarButton(
                icon = if (isSaving) iconSet.HourglassEmpty else iconSet.Save,
                title = if (isSaving) "保存中" else "保存",
                onClick = onSave,
                enabled = !isSaving && hasUnsavedChanges,
                highlighted = hasUnsavedChanges
            )
        }
    }
}

/**
 * 工具栏按钮
 */
@Composable
private fun ToolbarButton(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    highlighted: Boolean = false
) {
    // Modifier order matters: clickable comes before padding, so the 8.dp padding counts as part
    // of the tap area. Alpha is applied last and dims the icon and label together when the button
    // is disabled.
    Column(
        modifier = Modifier
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            )
            .padding(8.dp)
            .alpha(if (enabled) 1f else 0.5f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon and the label take their color from the same highlighted test, so they always
        // change color together.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(24.dp),
            tint = if (highlighted) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF333333)
            }
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = title,
            color = if (highlighted) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF333333)
            },
            fontSize = 11.sp
        )
    }
}

/**
 * 字体样式选择对话框
 */
@Composable
fun FontStyleSheet(
    isBold: Boolean,
    isItalic: Boolean,
    isUnderline: Boolean,
    onBoldChange: (Boolean) -> Unit,
    onItalicChange: (Boolean) -> Unit,
    onUnderlineChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping the confirm button and dismissing from outside both call onDismiss; the dialog has
    // no separate apply step, because each toggle reports its change as soon as it is tapped.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                content = EditorToolbarComposables.lambda_3
            )
        },
        title = EditorToolbarComposables.lambda_4,
        text = {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // The remember keys include the current flag, so the click handler is built
                    // again when isBold changes and always holds the latest value. If the flag
                    // were left out of the keys, the handler would keep the value it had on first
                    // composition.
                    StyleToggleButton(
                        icon = Icons.Default.FormatBold,
                        title = "加粗",
                        isSelected = isBold,
                        onClick = remember(onBoldChange, isBold) { BoldToggleAction(onBoldChange, isBold) }
                    )

                    StyleToggleButton(
                        icon = Icons.Default.FormatItalic,
                        title = "斜体",
                        isSelected = isItalic,
                        onClick = remember(onItalicChange, isItalic) { ItalicToggleAction(onItalicChange, isItalic) }
                    )

                    // The underline toggle uses the same keying rule as bold and italic: the
                    // callback and the current flag.
                    StyleToggleButton(
                        icon = Icons.Default.FormatUnderlined,
                        title = "下划线",
                        isSelected = isUnderline,
                        onClick = remember(onUnderlineChange, isUnderline) {
                            UnderlineToggleAction(onUnderlineChange, isUnderline)
                        }
                    )
                }
            }
        }
    )
}

/**
 * 对齐方式选择对话框
 */
@Composable
fun AlignmentSheet(
    currentAlignment: String?,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The confirm button and an outside dismissal both call onDismiss; each option handler below
    // also receives onDismiss along with onSelect.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                content = EditorToolbarComposables.lambda_1
            )
        },
        title = EditorToolbarComposables.lambda_2,
        text = {
            Column {
                // A null alignment counts as left, so the dialog opened with no alignment set
                // still marks one option. A string other than the four values checked here leaves
                // every option unselected.
                AlignmentOption(
                    icon = Icons.Default.FormatAlignLeft,
                    title = "左对齐",
                    isSelected = currentAlignment == "left" || currentAlignment == null,
                    onClick = remember(onSelect, onDismiss) { AlignLeftAction(onSelect, onDismiss) }
                )

                AlignmentOption(
                    icon = Icons.Default.FormatAlignCenter,
                    title = "居中",
                    isSelected = currentAlignment == "center",
                    onClick = remember(onSelect, onDismiss) { AlignCenterAction(onSelect, onDismiss) }
                )

                AlignmentOption(
                    icon = Icons.Default.FormatAlignRight,
                    title = "右对齐",
                    isSelected = currentAlignment == "right",
                    onClick = remember(onSelect, onDismiss) { AlignRightAction(onSelect, onDismiss) }
                )

                AlignmentOption(
                    icon = Icons.Default.FormatAlignJustify,
                    title = "两端对齐",
                    isSelected = currentAlignment == "justify",
                    onClick = remember(onSelect, onDismiss) { AlignJustifyAction(onSelect, onDismiss) }
                )
            }
        }
    )
}

/**
 * 对齐方式选项
 */
@Composable
private fun AlignmentOption(
    icon: ImageVector,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Background comes after clickable and before padding, so the selected tint fills the whole
    // padded row, and the whole row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick() })
            .background(
                if (isSelected) {
                    Color(0xFFE3F2FD)
                } else {
                    Color.Transparent
                }
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = title,
            tint = if (isSelected) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF666666)
            }
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = title,
            color = if (isSelected) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF333333)
            }
        )

        // The weighted spacer pushes the check mark to the far end of the row. It is added only
        // for the selected option, so rows that are not selected have no trailing icon.
        if (isSelected) {
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "已选择",
                tint = Color(0xFF2979FF)
            )
        }
    }
}

/**
 * 样式切换按钮
 */
@Composable
private fun StyleToggleButton(
    icon: ImageVector,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Unlike ToolbarButton, this helper has no enabled state; it is always clickable, and the
    // selected state shows only through the rounded light fill and the highlight color.
    Column(
        modifier = Modifier
            .clickable(onClick = { onClick() })
            .background(
                color = if (isSelected) {
                    Color(0xFFE3F2FD)
                } else {
                    Color.Transparent
                },
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is 28.dp here, against 24.dp in the toolbar, and the selected and unselected
        // colors are shared with AlignmentOption's icon.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(28.dp),
            tint = if (isSelected) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF666666)
            }
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = title,
            color = if (isSelected) {
                Color(0xFF2979FF)
            } else {
                Color(0xFF666666)
            },
            fontSize = 12.sp
        )
    }
}
