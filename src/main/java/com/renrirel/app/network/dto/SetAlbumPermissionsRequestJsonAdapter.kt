/*
 * Converts SetAlbumPermissionsRequest to and from JSON with a required mode string and an entries
 * array of AlbumPermissionDto. fromJson rejects an explicit null for either field at once. Only
 * entries, which has a default, gets a mask bit; a missing mode raises missingProperty on either
 * construction path. toJson writes both keys through non-null adapters.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SetAlbumPermissionsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetAlbumPermissionsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mode", "entries")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "mode")

  /**
   * The list type is built with Types so Moshi resolves the element adapter for
   * AlbumPermissionDto.
   */
  private val listOfAlbumPermissionDtoAdapter: JsonAdapter<List<AlbumPermissionDto>> =
      moshi.adapter<List<AlbumPermissionDto>>(Types.newParameterizedType(List::class.java,
      AlbumPermissionDto::class.java), emptySet(), "entries")

  @Volatile
  private var constructorRef: Constructor<SetAlbumPermissionsRequest>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SetAlbumPermissionsRequest").append(')') }

  override fun fromJson(reader: JsonReader): SetAlbumPermissionsRequest {
    var mode: String? = null
    var entries: List<AlbumPermissionDto>? = null
    // Only bit 1 (entries) is ever cleared, because mode has no default to fall back on.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mode = stringAdapter.fromJson(reader)
          // A JSON null for mode fails here rather than being treated as a missing key.
          if (mode == null) {
            throw Util.unexpectedNull("mode", "mode", reader)
          }
        }
        1 -> {
          entries = listOfAlbumPermissionDtoAdapter.fromJson(reader)
          if (entries == null) {
            throw Util.unexpectedNull("entries", "entries", reader)
          }
          // The bit is cleared only after the null check, so a present entries value is always
          // non-null.
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~2 is -3: entries was read, so its nullable local can be cast and the plain constructor
    // used.
    if (mask0 == 2.inv()) {
      return SetAlbumPermissionsRequest(
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        entries = entries as kotlin.collections.List<com.renrirel.app.network.dto.AlbumPermissionDto>
      )
    }
    // Reached only when entries was absent: the mask stays -1, so the constructor substitutes the
    // empty-list default for the null entries.
    val localConstructor: Constructor<SetAlbumPermissionsRequest> = this.constructorRef ?:
        SetAlbumPermissionsRequest::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      mode ?: throw Util.missingProperty("mode", "mode", reader),
      entries,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetAlbumPermissionsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("entries")
    listOfAlbumPermissionDtoAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
