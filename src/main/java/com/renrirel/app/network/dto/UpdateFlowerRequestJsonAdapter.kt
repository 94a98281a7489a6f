/*
 * Converts UpdateFlowerRequest to and from JSON with Moshi, with twelve nullable properties that
 * may each be absent. fromJson matches each key by its position in options, reads it through one
 * of four shared value adapters, and clears that property's bit in a mask. The mask then chooses
 * between the plain constructor and Kotlin's synthetic defaults constructor, which is found by
 * reflection once and cached. toJson writes the properties back in the same order as options.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateFlowerRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateFlowerRequest>() {
  /**
   * selectName returns a key's index in this list, so this order must match the when branches in
   * fromJson: index 0 is notes and index 11 is wrappedGpsKey.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notes", "visibility",
      "feedIncludeGps", "takenAt", "species", "speciesId", "tags", "encryptionVersion",
      "encryptedPayload", "encryptedGps", "wrappedContentKey", "wrappedGpsKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "feedIncludeGps")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "encryptionVersion")

  @Volatile
  private var constructorRef: Constructor<UpdateFlowerRequest>? = null

  /**
   * The capacity 41 is the exact length of the built text: 21 characters for
   * "GeneratedJsonAdapter(", 19 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpdateFlowerRequest").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateFlowerRequest {
    var notes: String? = null
    var visibility: String? = null
    var feedIncludeGps: Boolean? = null
    var takenAt: String? = null
    var species: String? = null
    var speciesId: String? = null
    var tags: List<String>? = null
    var encryptionVersion: Int? = null
    var encryptedPayload: String? = null
    var encryptedGps: String? = null
    var wrappedContentKey: String? = null
    var wrappedGpsKey: String? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    // mask0 starts with every bit set, and bit i is cleared when key i of options is read. This
    // happens even if the value is JSON null, so an explicit null stays null while an absent key
    // later gets its default.
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, and its bit simply stays
      // cleared.
      when (reader.selectName(options)) {
        0 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          visibility = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          feedIncludeGps = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          takenAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          species = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          speciesId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          tags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          encryptionVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          encryptedPayload = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          encryptedGps = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          wrappedContentKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          wrappedGpsKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4096 is -1 with its low twelve bits cleared, which means every key was seen. For example, a
    // body with only notes and tags clears bits 0 and 6, giving -1 - 1 - 64 = -66, so the else
    // branch runs.
    if (mask0 == -4096) {
      // All properties were present, so the primary constructor can be used directly.
      return UpdateFlowerRequest(
        notes = notes,
        visibility = visibility,
        feedIncludeGps = feedIncludeGps,
        takenAt = takenAt,
        species = species,
        speciesId = speciesId,
        tags = tags,
        encryptionVersion = encryptionVersion,
        encryptedPayload = encryptedPayload,
        encryptedGps = encryptedGps,
        wrappedContentKey = wrappedContentKey,
        wrappedGpsKey = wrappedGpsKey,
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic defaults constructor.
      val localConstructor: Constructor<UpdateFlowerRequest> = this.constructorRef
          ?: UpdateFlowerRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments must line up with the lookup's parameter list: twelve property values, the
      // mask as a primitive int, then null for the marker. For each bit still set, the constructor
      // ignores the passed null and uses that property's declared default.
      return localConstructor.newInstance(
        notes,
        visibility,
        feedIncludeGps,
        takenAt,
        species,
        speciesId,
        tags,
        encryptionVersion,
        encryptedPayload,
        encryptedGps,
        wrappedContentKey,
        wrappedGpsKey,
        mask0,
        null,
      )
    }
  }

  /**
   * Every property is written under its name, whether its value is null or not. Whether null
   * entries show up in the output depends on the writer's serializeNulls setting. A null value_ is
   * rejected, so callers that need null must use nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: UpdateFlowerRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.name("visibility")
    nullableStringAdapter.toJson(writer, value_.visibility)
    writer.name("feedIncludeGps")
    nullableBooleanAdapter.toJson(writer, value_.feedIncludeGps)
    writer.name("takenAt")
    nullableStringAdapter.toJson(writer, value_.takenAt)
    writer.name("species")
    nullableStringAdapter.toJson(writer, value_.species)
    writer.name("speciesId")
    nullableStringAdapter.toJson(writer, value_.speciesId)
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, value_.tags)
    writer.name("encryptionVersion")
    nullableIntAdapter.toJson(writer, value_.encryptionVersion)
    writer.name("encryptedPayload")
    nullableStringAdapter.toJson(writer, value_.encryptedPayload)
    writer.name("encryptedGps")
    nullableStringAdapter.toJson(writer, value_.encryptedGps)
    writer.name("wrappedContentKey")
    nullableStringAdapter.toJson(writer, value_.wrappedContentKey)
    writer.name("wrappedGpsKey")
    nullableStringAdapter.toJson(writer, value_.wrappedGpsKey)
    writer.endObject()
  }
}
