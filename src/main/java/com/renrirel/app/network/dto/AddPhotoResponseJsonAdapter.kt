/*
 * Converts AddPhotoResponse to and from a JSON object with two required nested objects, photo and
 * upload. Each nested value is delegated to the adapter Moshi supplies for PhotoDto or
 * PresignedUpload, so their field rules live there; this adapter only enforces that both keys
 * appear with non-null values.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AddPhotoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddPhotoResponse>() {
  /**
   * Indices 0 and 1 returned by selectName correspond to photo and upload in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("photo", "upload")

  private val photoDtoAdapter: JsonAdapter<PhotoDto> = moshi.adapter(PhotoDto::class.java,
      emptySet(), "photo")

  private val presignedUploadAdapter: JsonAdapter<PresignedUpload> =
      moshi.adapter(PresignedUpload::class.java, emptySet(), "upload")

  public override fun toString(): String = "GeneratedJsonAdapter(AddPhotoResponse)"

  public override fun fromJson(reader: JsonReader): AddPhotoResponse {
    var photo: PhotoDto? = null
    var upload: PresignedUpload? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> photo = photoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
            reader)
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
    // Checks run in parameter order, so an object lacking both keys reports photo as missing.
    return AddPhotoResponse(
        photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
        upload = upload ?: throw Util.missingProperty("upload", "upload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: AddPhotoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed as photo then upload, whatever order the input used.
    writer.beginObject()
    writer.name("photo")
    photoDtoAdapter.toJson(writer, value.photo)
    writer.name("upload")
    presignedUploadAdapter.toJson(writer, value.upload)
    writer.endObject()
  }
}
