package com.zalsavo.kuaitutu.core.beauty

/** The effects a quick preview can show. */
enum class BeautyEffectType { SMOOTHING, WHITENING, MAKEUP }
