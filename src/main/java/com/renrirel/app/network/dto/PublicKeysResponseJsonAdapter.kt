/*
 * Converts between PublicKeysResponse and a JSON object holding a keys array, handing each element
 * to the adapter Moshi returns for List<PublicKeyEntryDto>. fromJson uses bit 0 of a mask to
 * record whether keys appeared and picks the direct or the reflective constructor from that.
 * toJson always writes the keys field.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PublicKeysResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PublicKeysResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("keys")

  private val listOfPublicKeyEntryDtoAdapter: JsonAdapter<List<PublicKeyEntryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PublicKeyEntryDto::class.java),
      emptySet(), "keys")

  /**
   * Holds the reflective constructor after its first lookup, so later reads that lack keys reuse
   * it.
   */
  @Volatile
  private var constructorRef: Constructor<PublicKeysResponse>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PublicKeysResponse").append(')') }

  public override fun fromJson(reader: JsonReader): PublicKeysResponse {
    var keys: List<PublicKeyEntryDto>? = null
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
          // An explicit null keys value throws rather than falling back to the empty default.
          keys = listOfPublicKeyEntryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys",
              "keys", reader)
          // -1 and 0xfffffffe gives 0xfffffffe, which matches the check below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // For {"keys":[]} the mask is 0xfffffffe, so keys is non-null here and the cast holds.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PublicKeysResponse(
        keys = keys as List<PublicKeyEntryDto>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<PublicKeysResponse> = this.constructorRef ?:
        PublicKeysResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For {} the mask stays -1 and keys is null, and the set bit 0 makes the constructor use its
    // empty-list default.
    return localConstructor.newInstance(
        keys,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PublicKeysResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keys")
    listOfPublicKeyEntryDtoAdapter.toJson(writer, value_.keys)
    writer.endObject()
  }
}
