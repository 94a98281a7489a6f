/*
 * Reads and writes NotificationDto as a JSON object of id, type, data, readAt and createdAt. One
 * String adapter serves the three required text fields, a map adapter handles data, and a
 * null-accepting String adapter handles readAt. Once the object closes, a required field missing
 * from the input raises an error. A bit mask of which optional keys appeared then picks between
 * the direct constructor and a cached default-argument constructor.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NotificationDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "data", "readAt",
      "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val mapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "readAt")

  @Volatile
  private var constructorRef: Constructor<NotificationDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NotificationDto").append(')')
    }

  override fun fromJson(reader: JsonReader): NotificationDto {
    var id: String? = null
    var type: String? = null
    var data: Map<String, String?>? = null
    var readAt: String? = null
    var createdAt: String? = null
    // Bit 2 (value 4) is cleared for data and bit 3 (value 8) for readAt; a bit still set marks a
    // parameter left at its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> {
          // An explicit null for data is an error, unlike readAt, which keeps null as a real value
          // and still counts as present.
          data = mapOfStringNullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          readAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with both 4 and 8 cleared, so both keys appeared; e.g. readAt: null plus a
    // data object still takes this path and stores null.
    if (mask0 == 0xfffffff3.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return NotificationDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        data = data as Map<String, String?>,
        readAt = readAt,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
      )
    }
    // Reached when data or readAt was absent, e.g. only readAt missing leaves mask 0xfffffffb, so
    // the constructor supplies readAt's default; the lookup runs once and is kept in
    // constructorRef.
    val localConstructor: Constructor<NotificationDto> = this.constructorRef ?:
        NotificationDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Map::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      type ?: throw Util.missingProperty("type", "type", reader),
      data,
      readAt,
      createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
      mask0,
      null,
    )
  }

  /**
   * Every property is written in a fixed order, including readAt when it is null; whether that
   * null appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: NotificationDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("data")
    mapOfStringNullableStringAdapter.toJson(writer, value_.`data`)
    writer.name("readAt")
    nullableStringAdapter.toJson(writer, value_.readAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
