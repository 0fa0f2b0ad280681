/*
 * Captures the generic list-of-config type so Gson can deserialize watermark presets.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.google.gson.reflect.TypeToken
import com.zalsavo.kuaitutu.ui.widget.WatermarkRenderer

class WatermarkPresetListType : TypeToken<MutableList<WatermarkRenderer.Config>>()
