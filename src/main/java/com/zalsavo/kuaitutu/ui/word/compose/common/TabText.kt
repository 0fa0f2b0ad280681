/*
 * Lays out pre-split lines as fixed-height rows, placing each line's spans left to right. Text
 * spans become single-line text styled to the row height. Tab spans are handed to TabLeader, which
 * reserves a box of the span's precomputed width and row height and may draw a leader stroke
 * across it. Column positions therefore come entirely from the widths already stored in each tab
 * span.
 */
package com.zalsavo.kuaitutu.ui.word.compose.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Renders [lines] as one fixed-height row per line. Text spans are drawn as single-line
 * text, tab spans as a leader (dots, hyphens or a plain line) of the span's width.
 */
@Composable
fun TabbedText(
    lines: List<AttributedTextBuilder.TabLine>,
    lineHeight: TextUnit,
    modifier: Modifier = Modifier,
) {
    // Converted once through the current density so row height, leader height and text line height
    // agree; with fontScale 1.5, a 20.sp line height gives 30.dp rows.
    val lineHeightDp = with(LocalDensity.current) { lineHeight.toDp() }
    Column(modifier = modifier) {
        lines.forEach { line ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(lineHeightDp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Spans are placed in list order with no wrapping; any span type other than text
                // or tab falls to the else branch and renders nothing.
                line.spans.forEach { span ->
                    when (span) {
                        is AttributedTextBuilder.Span.TextSpan -> {
                            // Line height is forced to the row height, with font padding off and
                            // centered, untrimmed line-height alignment, so glyphs sit vertically
                            // centered in the row.
                            val style = TextStyle(
                                color = span.style.color,
                                fontSize = span.style.fontSize,
                                fontWeight = span.style.fontWeight,
                                fontStyle = span.style.fontStyle,
                                letterSpacing = span.style.letterSpacing,
                                textDecoration = span.style.textDecoration,
                                lineHeight = lineHeight,
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                                lineHeightStyle = LineHeightStyle(
                                    alignment = LineHeightStyle.Alignment.Center,
                                    trim = LineHeightStyle.Trim.None,
                                ),
                            )
                            // No wrapping and one line at most keep each text span from growing
                            // taller than its row.
                            Text(text = span.text, softWrap = false, maxLines = 1, style = style)
                        }
                        is AttributedTextBuilder.Span.TabSpan -> {
                            TabLeader(
                                width = span.widthDp,
                                height = lineHeightDp,
                                leader = span.leader,
                                color = span.color,
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

@Composable
private fun TabLeader(
    width: Dp,
    height: Dp,
    leader: String?,
    color: Color,
) {
    Box(modifier = Modifier.width(width).height(height)) {
        // A null, blank or "none" leader still occupies the full tab width, so the spans after it
        // keep their offsets.
        if (!leader.isNullOrBlank() && leader != "none") {
            // The draw lambda is remembered per leader and color; size is read at draw time, so a
            // resized box still draws correctly.
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = remember(leader, color) {
                    {
                        val strokeWidth = 1.dp.toPx()
                        // The leader line sits at three quarters of the box height.
                        val y = size.height * 0.75f
                        // The dash intervals are in pixels, not dp. "dot" uses a zero-length dash
                        // with a 6px gap, which the round cap turns into dots. "hyphen" is an 8px
                        // dash with a 6px gap. "underscore" and unknown names get no effect and
                        // draw a solid line.
                        val pathEffect = when (leader) {
                            "dot" -> PathEffect.dashPathEffect(floatArrayOf(0f, 6f), 0f)
                            "hyphen" -> PathEffect.dashPathEffect(floatArrayOf(8f, 6f), 0f)
                            "underscore" -> null
                            else -> null
                        }
                        // The stroke spans the whole box width; with a 24px-high box it sits at y
                        // = 18px.
                        drawLine(
                            color = color,
                            start = Offset(0f, y),
                            end = Offset(size.width, y),
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Round,
                            pathEffect = pathEffect,
                        )
                    }
                },
            )
        } else {
            // An empty filler that reserves the same width and height as a drawn leader.
            Spacer(modifier = Modifier.fillMaxSize())
        }
    }
}
