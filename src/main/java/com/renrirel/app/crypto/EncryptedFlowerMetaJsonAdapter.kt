/*
 * Converts EncryptedFlowerMeta to and from a JSON object with notes, species and tags, each of
 * which may be absent. fromJson reads keys in any order, skips unknown ones, rejects an explicit
 * null for notes or tags, and clears one mask bit for each parameter it saw. It then calls the
 * constructor directly when all three keys were present, and otherwise the reflectively found
 * synthetic defaults constructor cached in constructorRef.
 */
package com.renrirel.app.crypto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EncryptedFlowerMetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EncryptedFlowerMeta>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notes", "species", "tags")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "notes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "species")

  /**
   * Built from List<String> as a parameterized type so that the elements are read and written as
   * strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  @Volatile
  private var constructorRef: Constructor<EncryptedFlowerMeta>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EncryptedFlowerMeta)"

  public override fun fromJson(reader: JsonReader): EncryptedFlowerMeta {
    var notes: String? = null
    var species: String? = null
    var tags: List<String>? = null
    // Bits 0, 1 and 2 (values 1, 2 and 4) stand for notes, species and tags; a bit still set means
    // the constructor default is used.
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
          notes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notes", "notes",
              reader)
          // Non-null value, clear the default value flag
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          species = nullableStringAdapter.fromJson(reader)
          // Nullable value, clear the default value flag (even if null)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          // Non-null value, clear the default value flag
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Clearing all three bits from -1 leaves 0xfffffff8, so this holds only when every key was
    // present; the casts cannot fail because notes and tags were assigned non-null values before
    // their bits were cleared.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return EncryptedFlowerMeta(
        notes = notes as String,
        species = species,
        tags = tags as List<String>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantExplicitType", "LocalVariableName")
    val localConstructor: Constructor<EncryptedFlowerMeta> = this.constructorRef ?:
        EncryptedFlowerMeta::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"notes":"rose"} gives mask 0xfffffffe, so the constructor keeps notes and fills
    // species with null and tags with an empty list; the nulls passed here for the missing keys
    // are replaced by those defaults.
    return localConstructor.newInstance(
        notes,
        species,
        tags,
        mask0,
        null
    )
  }

  /**
   * Writes all three names in fixed order, passing a null species on to nullableStringAdapter.
   */
  public override fun toJson(writer: JsonWriter, value_: EncryptedFlowerMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.name("species")
    nullableStringAdapter.toJson(writer, value_.species)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
