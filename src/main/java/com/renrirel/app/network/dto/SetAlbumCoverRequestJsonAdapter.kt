/*
 * Converts SetAlbumCoverRequest to and from a JSON object with one flowerId key. fromJson matches
 * keys against the options table and clears a mask bit for each constructor parameter it reads. It
 * then builds the object directly or, when a parameter was missing, through a cached reflective
 * constructor that applies the Kotlin default. toJson always writes flowerId, null included.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SetAlbumCoverRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetAlbumCoverRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("flowerId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "flowerId")

  @Volatile
  private var constructorRef: Constructor<SetAlbumCoverRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SetAlbumCoverRequest").append(')') }

  override fun fromJson(reader: JsonReader): SetAlbumCoverRequest {
    var flowerId: String? = null
    // Starts with every bit set, meaning every parameter is absent; bit 0 stands for flowerId.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          flowerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown keys and their values are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~1 means flowerId was read, so the plain constructor can be used.
    if (mask0 == 1.inv()) {
      return SetAlbumCoverRequest(
        flowerId = flowerId
      )
    }
    // The defaults constructor takes the mask and uses the declared default for each set bit; it
    // is looked up once and cached in the volatile field.
    val localConstructor: Constructor<SetAlbumCoverRequest> = this.constructorRef ?:
        SetAlbumCoverRequest::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return localConstructor.newInstance(
      flowerId,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetAlbumCoverRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flowerId")
    nullableStringAdapter.toJson(writer, value_.flowerId)
    writer.endObject()
  }
}
