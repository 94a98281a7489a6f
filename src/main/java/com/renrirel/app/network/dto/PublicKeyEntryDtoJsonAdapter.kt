/*
 * Converts between PublicKeyEntryDto and JSON objects with userId, publicKey and keyVersion
 * fields, using Moshi's streaming reader and writer. fromJson reads names in any order into locals
 * and uses a bit mask to record whether keyVersion appeared. It then builds the object either
 * directly or through a cached reflective defaults constructor. toJson writes the three fields in
 * a fixed order through the same string and int adapters.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PublicKeyEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PublicKeyEntryDto>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is userId, 1 is publicKey and 2
   * is keyVersion.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "publicKey",
      "keyVersion")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "keyVersion")

  @Volatile
  private var constructorRef: Constructor<PublicKeyEntryDto>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PublicKeyEntryDto").append(')') }

  public override fun fromJson(reader: JsonReader): PublicKeyEntryDto {
    var userId: String? = null
    var publicKey: String? = null
    var keyVersion: Int = 0
    // All bits set means every parameter with a default is still missing, and clearing bit 2 marks
    // keyVersion as read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        1 -> {
          publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
              "publicKey", reader)
        }
        2 -> {
          keyVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyVersion",
              "keyVersion", reader)
          // For example, -1 and 0xfffffffb gives 0xfffffffb, the exact value checked after the
          // loop; a repeated keyVersion overwrites the earlier value.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PublicKeyEntryDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
        keyVersion = keyVersion
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<PublicKeyEntryDto> = this.constructorRef ?:
        PublicKeyEntryDto::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Reached only when keyVersion was absent, so bit 2 is still set and the defaults constructor
    // supplies its own value; a missing userId or publicKey still throws.
    return localConstructor.newInstance(
        userId ?: throw Util.missingProperty("userId", "userId", reader),
        publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
        keyVersion,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PublicKeyEntryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("publicKey")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("keyVersion")
    intAdapter.toJson(writer, value_.keyVersion)
    writer.endObject()
  }
}
