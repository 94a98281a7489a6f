/*
 * Converts UpdateCommentRequest to and from a JSON object with four keys, passing each value to a
 * nullable adapter taken from the given Moshi instance. fromJson records which keys appeared in a
 * bit mask. If all four appeared, it calls the plain constructor. Otherwise it looks up the
 * defaults-aware constructor by reflection once, caches it, and passes the mask so absent fields
 * take their declared defaults. toJson writes the same four keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCommentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateCommentRequest>() {
    /**
     * The index of each name here is what selectName returns, so the order must match the branches
     * in fromJson; a name not in the list gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("body", "encryptionVersion", "encryptedBody", "mentionedUserIds")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "body")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "encryptionVersion")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "mentionedUserIds")

    /**
     * Volatile so a constructor cached by one thread is seen by others; if two threads race, both
     * look it up and either result may be stored.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateCommentRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UpdateCommentRequest)"

    override fun fromJson(reader: JsonReader): UpdateCommentRequest {
        var body: String? = null
        var encryptionVersion: Int? = null
        var encryptedBody: String? = null
        var mentionedUserIds: List<String>? = null
        // Each bit cleared here marks a field that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    // Bits 0 to 3 stand for body, encryptionVersion, encryptedBody and
                    // mentionedUserIds in constructor order; a key present with an explicit null
                    // still clears its bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    encryptionVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    encryptedBody = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    mentionedUserIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        // 0xfffffff0 means all four low bits were cleared. For example, {"body":"hi"} leaves mask0
        // at 0xfffffffe, so the branch below runs and the other three fields get their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return UpdateCommentRequest(
                body,
                encryptionVersion,
                encryptedBody,
                mentionedUserIds,
            )
        } else {
            // Missing fields fall back to their defaults through the synthetic constructor.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the four fields, then the Int mask, then the marker type that
                // distinguishes this constructor from the primary one.
                localConstructor = UpdateCommentRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = localConstructor
            }
            // The marker argument is only a type tag, so null is passed for it.
            return localConstructor.newInstance(
                body,
                encryptionVersion,
                encryptedBody,
                mentionedUserIds,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateCommentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every key is named even when its value is null; whether a null value is actually emitted
        // depends on the writer's serializeNulls setting.
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)

        writer.name("encryptionVersion")
        nullableIntAdapter.toJson(writer, value_.encryptionVersion)

        writer.name("encryptedBody")
        nullableStringAdapter.toJson(writer, value_.encryptedBody)

        writer.name("mentionedUserIds")
        nullableListOfStringAdapter.toJson(writer, value_.mentionedUserIds)

        writer.endObject()
    }
}
