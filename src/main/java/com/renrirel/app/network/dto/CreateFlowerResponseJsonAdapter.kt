/*
 * Converts CreateFlowerResponse to and from a JSON object keyed flower and upload, handing each
 * value to the Moshi adapter for its type. fromJson collects the fields in any order and builds
 * the object only after the closing brace. toJson writes both keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateFlowerResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateFlowerResponse>() {
  /**
   * selectName returns the position in this list, so 0 and 1 must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flower", "upload")

  private val flowerDtoAdapter: JsonAdapter<FlowerDto> = moshi.adapter(FlowerDto::class.java,
      emptySet(), "flower")

  private val presignedUploadAdapter: JsonAdapter<PresignedUpload> =
      moshi.adapter(PresignedUpload::class.java, emptySet(), "upload")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateFlowerResponse").append(')') }

  public override fun fromJson(reader: JsonReader): CreateFlowerResponse {
    var flower: FlowerDto? = null
    var upload: PresignedUpload? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws
      // unexpectedNull instead of being stored.
      when (reader.selectName(options)) {
        0 -> flower = flowerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flower",
            "flower", reader)
        1 -> upload = presignedUploadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upload",
            "upload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, so missingProperty is thrown only after
    // the whole object has been consumed.
    return CreateFlowerResponse(
        flower = flower ?: throw Util.missingProperty("flower", "flower", reader),
        upload = upload ?: throw Util.missingProperty("upload", "upload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateFlowerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flower")
    flowerDtoAdapter.toJson(writer, value_.flower)
    writer.name("upload")
    presignedUploadAdapter.toJson(writer, value_.upload)
    writer.endObject()
  }
}
