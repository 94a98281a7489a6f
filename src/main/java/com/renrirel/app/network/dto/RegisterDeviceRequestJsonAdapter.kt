/*
 * Maps RegisterDeviceRequest to and from a JSON object with the keys "token" and "platform", where
 * only platform may be absent. fromJson records in a bitmask which defaulted parameters it has
 * read. When platform was read, it calls the primary constructor. Otherwise it calls Kotlin's
 * defaults constructor, found by reflection, and passes the mask so the class fills in its own
 * default. toJson always writes both keys.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // com/renrirel/app/network/dto/RegisterDeviceRequest.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class RegisterDeviceRequest(
 *     val token: String,
 *     val platform: String = "android",
 * )
 * ```
 */
@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType",
    "LocalVariableName", "RedundantVisibilityModifier")
public class RegisterDeviceRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterDeviceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<RegisterDeviceRequest>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceRequest").append(')') }

  public override fun fromJson(reader: JsonReader): RegisterDeviceRequest {
    var token: String? = null
    var platform: String? = null
    // All bits set means every defaulted parameter is still missing; bit 1 (value 2) stands for
    // platform, the second parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 1 cleared, so equality means platform was read and the cast below
    // cannot see null.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegisterDeviceRequest(
          token = token ?: throw Util.missingProperty("token", "token", reader),
          platform = platform as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RegisterDeviceRequest> = this.constructorRef ?:
          RegisterDeviceRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // For {"token":"t"} the mask stays -1, so bit 1 tells the constructor to ignore the null
      // platform and use "android"; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          token ?: throw Util.missingProperty("token", "token", reader),
          platform,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RegisterDeviceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }
}
