/*
 * Converts SetAlbumGroupRequest to and from a JSON object keyed groupId and permissionMode, with
 * both parsed by one nullable string adapter. fromJson clears one mask bit per key it finds. It
 * calls the plain constructor when both keys were seen, and otherwise calls a cached reflective
 * constructor that fills the missing ones from their defaults. toJson always writes both keys,
 * nulls included.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SetAlbumGroupRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetAlbumGroupRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "permissionMode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "groupId")

  @Volatile
  private var constructorRef: Constructor<SetAlbumGroupRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SetAlbumGroupRequest").append(')') }

  override fun fromJson(reader: JsonReader): SetAlbumGroupRequest {
    var groupId: String? = null
    var permissionMode: String? = null
    // Bit 0 tracks groupId and bit 1 tracks permissionMode; a set bit means the key was not seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          permissionMode = nullableStringAdapter.fromJson(reader)
          // A second occurrence of a key overwrites the earlier value and clears the same bit
          // again.
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only groupId present the mask is -1 and ~1, giving -2, which is not ~3 (-4),
    // so the defaults constructor supplies permissionMode.
    if (mask0 == 3.inv()) {
      return SetAlbumGroupRequest(
        groupId = groupId,
        permissionMode = permissionMode
      )
    }
    // Parameter types must match the data class order, followed by the int mask and the marker,
    // which is passed as null.
    val localConstructor: Constructor<SetAlbumGroupRequest> = this.constructorRef ?:
        SetAlbumGroupRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      groupId,
      permissionMode,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetAlbumGroupRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.name("permissionMode")
    nullableStringAdapter.toJson(writer, value_.permissionMode)
    writer.endObject()
  }
}
