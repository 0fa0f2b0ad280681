/*
 * Turns a JSON field that may hold either a bare value or an object into one address string, and
 * writes it back as a plain string or JSON null. The read method looks at the next token and
 * branches on it. A primitive is taken as its string form. An object is scanned for the five
 * address keys, with all other keys skipped. Any other token is consumed and yields null. Blank
 * results become null.
 */
package com.zalsavo.kuaitutu.data.remote.dto

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 字段值可能是：
 * - 字符串：直接使用该字符串作为图片地址
 * - 对象：尝试从常见字段（url/layoutUrl/export_url/exportUrl/layout_url）中取出地址
 */
class StringOrUrlObjectAdapter : TypeAdapter<String?>() {
    override fun write(out: JsonWriter, value: String?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN -> {
                reader.nextString()
            }
            JsonToken.BEGIN_OBJECT -> {
                var url: String? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    // When several listed keys appear, the last one wins. For example,
                    // {"url":"a","exportUrl":"b"} yields "b", and a later key whose value is null
                    // resets the result to null.
                    when (reader.nextName()) {
                        "url", "layoutUrl", "export_url", "exportUrl", "layout_url" -> {
                            url = readPrimitiveAsString(reader)
                        }
                        else -> reader.skipValue()
                    }
                }
                // The closing brace must be consumed here so the reader ends up after this field
                // for the enclosing parser.
                reader.endObject()
                url
            }
            else -> {
                // Arrays and other tokens are skipped whole so the stream stays aligned.
                reader.skipValue()
                null
            }
        }?.takeIf { it.isNotBlank() }
    }

    private fun readPrimitiveAsString(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN -> reader.nextString()
            else -> {
                // A nested object or array under an address key gives null but is still skipped,
                // which keeps the object loop aligned.
                reader.skipValue()
                null
            }
        }
    }
}
