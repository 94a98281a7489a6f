/*
 * Maps one per-item push result between JSON and SyncPushItemResult, pairing the localId string
 * with a FlowerDto and a PresignedUpload. Each of the two objects is handled by its own adapter
 * from Moshi. Reading walks the object once, storing each known field as it appears and skipping
 * the others. It then checks that all three were supplied before it constructs the result. Writing
 * emits localId, flower and upload in that order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SyncPushItemResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SyncPushItemResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("localId", "flower", "upload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "localId")

  private val flowerDtoAdapter: JsonAdapter<FlowerDto> = moshi.adapter(FlowerDto::class.java,
      emptySet(), "flower")

  private val presignedUploadAdapter: JsonAdapter<PresignedUpload> =
      moshi.adapter(PresignedUpload::class.java, emptySet(), "upload")

  /**
   * Capacity 40: 21 prefix characters, 18 for SyncPushItemResult and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SyncPushItemResult").append(')') }

  public override fun fromJson(reader: JsonReader): SyncPushItemResult {
    var localId: String? = null
    var flower: FlowerDto? = null
    var upload: PresignedUpload? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> localId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("localId",
            "localId", reader)
        // The delegate reads the whole nested object; a JSON null here throws at once instead of
        // reaching the missing-field checks after the loop.
        1 -> flower = flowerDtoAdapter.fromJson(reader) ?: throw unexpectedNull("flower", "flower",
            reader)
        2 -> upload = presignedUploadAdapter.fromJson(reader) ?: throw unexpectedNull("upload",
            "upload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SyncPushItemResult(
        localId = localId ?: throw missingProperty("localId", "localId", reader),
        flower = flower ?: throw missingProperty("flower", "flower", reader),
        upload = upload ?: throw missingProperty("upload", "upload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SyncPushItemResult?) {
    // The check runs before beginObject, so a null value throws without writing any partial
    // output.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("localId")
    stringAdapter.toJson(writer, value_.localId)
    writer.name("flower")
    flowerDtoAdapter.toJson(writer, value_.flower)
    writer.name("upload")
    presignedUploadAdapter.toJson(writer, value_.upload)
    writer.endObject()
  }
}
