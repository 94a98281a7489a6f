/*
 * Converts a CreateClientLogRequest to and from a JSON object through Moshi. fromJson matches each
 * name against options by index, keeps each value in a nullable local, and builds the object only
 * after the closing brace. toJson writes all nine names in one fixed order. Both directions share
 * the three adapters taken from the Moshi instance at construction: one for non-null strings, one
 * for versionCode, and one for the two strings that may be null. Every field except syncError and
 * message must be present and non-null, or reading throws.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNUSED_PARAMETER", "ClassName", "REDUNDANT_PROJECTION", "LocalVariableName")
public class CreateClientLogRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateClientLogRequest>() {
  /**
   * selectName returns the position of the matched name in this list, so the when branches in
   * fromJson depend on this order staying 0 to 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appVersion", "versionCode",
      "deviceModel", "androidVersion", "locale", "syncStatus", "syncError", "message", "logs")

  /**
   * Despite its label, this one adapter reads and writes every non-null string field, not only
   * appVersion.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appVersion")

  /**
   * Uses the primitive int type because versionCode can never be null here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "versionCode")

  /**
   * The same String type as stringAdapter, declared nullable so a JSON null becomes Kotlin null
   * instead of an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "syncError")

  /**
   * 44 is the exact length of the text built here, so the buffer never grows.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CreateClientLogRequest").append(')') }

  /**
   * A local still null after the loop means its name never appeared. A required field set to JSON
   * null throws unexpectedNull at once. A required field that is missing throws missingProperty
   * only after the whole object is read. If a name repeats, its later value wins.
   */
  public override fun fromJson(reader: JsonReader): CreateClientLogRequest {
    var appVersion: String? = null
    var versionCode: Int? = null
    var deviceModel: String? = null
    var androidVersion: String? = null
    var locale: String? = null
    var syncStatus: String? = null
    var syncError: String? = null
    var message: String? = null
    var logs: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // appVersion
          appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
              "appVersion", reader)
        }
        1 -> {
          // versionCode
          versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode",
              "versionCode", reader)
        }
        2 -> {
          // deviceModel
          deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel",
              "deviceModel", reader)
        }
        3 -> {
          // androidVersion
          androidVersion = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("androidVersion", "androidVersion", reader)
        }
        4 -> {
          // locale
          locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
              reader)
        }
        5 -> {
          // syncStatus
          syncStatus = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("syncStatus", "syncStatus", reader)
        }
        // An explicit null and an absent key both leave syncError null.
        6 -> {
          // syncError
          syncError = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          // logs
          logs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logs", "logs", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value lets unknown keys pass without failing the parse,
          // whatever their type.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is positioned after this object before any
    // missing-property check runs.
    reader.endObject()
    // For example, an object that has every key except "logs" gets this far and then throws
    // missingProperty for logs.
    return CreateClientLogRequest(
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
        versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode",
            reader),
        deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "deviceModel",
            reader),
        androidVersion = androidVersion ?: throw Util.missingProperty("androidVersion",
            "androidVersion", reader),
        locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
        syncStatus = syncStatus ?: throw Util.missingProperty("syncStatus", "syncStatus", reader),
        syncError = syncError,
        message = message,
        logs = logs ?: throw Util.missingProperty("logs", "logs", reader)
    )
  }

  /**
   * Writes all nine names in the same order whatever order they were read in. A null request is
   * rejected rather than written.
   */
  public override fun toJson(writer: JsonWriter, value_: CreateClientLogRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("versionCode")
    // intAdapter writes versionCode as a JSON number, not a string.
    intAdapter.toJson(writer, value_.versionCode)
    writer.name("deviceModel")
    stringAdapter.toJson(writer, value_.deviceModel)
    writer.name("androidVersion")
    stringAdapter.toJson(writer, value_.androidVersion)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.name("syncStatus")
    stringAdapter.toJson(writer, value_.syncStatus)
    writer.name("syncError")
    nullableStringAdapter.toJson(writer, value_.syncError)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("logs")
    stringAdapter.toJson(writer, value_.logs)
    writer.endObject()
  }
}
