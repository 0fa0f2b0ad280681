/*
 * Builds a 24 by 24 dp filled vector icon the first time it is read through an extension property
 * on Registry.RegistryGroup.GroupLeafA, and returns the stored instance on later reads. The getter
 * checks the file-level cache first. Otherwise it builds one black-filled path made of two
 * subpaths and stores the result before returning it.
 */
package app.icons.automirrored

import app.registry.Registry
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * 创建一个扩展属性：返回 ImageVector
 * 通过缓存，保持单例性能（类似 lazy 初始化）
 */
private var exitToApp: ImageVector? = null
val Registry.RegistryGroup.GroupLeafA.ExitToApp: ImageVector
    get() {
        // Copying the field into a local lets the null check smart-cast it, since Kotlin cannot
        // smart-cast a mutable top-level var directly.
        val current = exitToApp
        if (current != null) return current

        // Setting autoMirror to true lets Compose flip the icon horizontally in right-to-left
        // layouts.
        return ImageVector.Builder(
            name = "AutoMirrored.Filled.ExitToApp",
            defaultWidth = 24.0F.dp,
            defaultHeight = 24.0F.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = true,
        ).apply {
            // Stroke is null, so the width, cap, join and miter values below have no visible
            // effect, and the shape is drawn by its black fill alone.
            addPath(
                pathData = PathBuilder().apply {
                    // The first subpath is a right-pointing arrow whose tip lands at (16.5, 12),
                    // from 11.5 + 5 and 17 − 5. Its 2-unit-thick shaft spans y 11 to 13 from x 3
                    // to the head.
                    moveTo(10.09f, 15.59f)
                    lineTo(11.5f, 17f)
                    lineToRelative(5f, -5f)
                    lineToRelative(-5f, -5f)
                    lineToRelative(-1.41f, 1.41f)
                    lineTo(12.67f, 11f)
                    horizontalLineTo(3f)
                    verticalLineToRelative(2f)
                    horizontalLineToRelative(9.67f)
                    lineToRelative(-2.58f, 2.59f)
                    close()
                    // The second subpath is a 2-unit-thick square border from (3, 3) to (21, 21)
                    // with rounded corners. It leaves a gap on the left between y 9 and y 15,
                    // which the arrow shaft crosses.
                    moveTo(19f, 3f)
                    horizontalLineTo(5f)
                    curveToRelative(-1.11f, 0f, -2f, 0.9f, -2f, 2f)
                    verticalLineToRelative(4f)
                    horizontalLineToRelative(2f)
                    verticalLineTo(5f)
                    horizontalLineToRelative(14f)
                    verticalLineToRelative(14f)
                    horizontalLineTo(5f)
                    verticalLineToRelative(-4f)
                    horizontalLineTo(3f)
                    verticalLineToRelative(4f)
                    curveToRelative(0f, 1.1f, 0.89f, 2f, 2f, 2f)
                    horizontalLineToRelative(14f)
                    curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                    verticalLineTo(5f)
                    curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                    close()
                }.nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color.Black),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f,
            )
        }.build().also { exitToApp = it }
    }
