/*
 * Converts the badge-count JSON object to and from an EntraideBadgeCountsDto, with the eight keys
 * mapped to eight Int fields. fromJson reads the keys in any order and records each key it sees by
 * clearing one bit in a mask. If all eight keys arrived, it calls the ordinary constructor.
 * Otherwise it uses a cached reflective constructor that applies the declared defaults for the
 * missing fields. toJson always writes all eight keys, in the same order as options.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntraideBadgeCountsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EntraideBadgeCountsDto>() {
    /**
     * The index of each name here is the when-branch number in fromJson and the bit it clears in
     * mask0, so reordering the names means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "friends",
        "proposalsMade",
        "proposalsAccepted",
        "identificationRequests",
        "proposalsAcceptedAsOwner",
        "comments",
        "reactionsGiven",
        "reactionsReceived"
    )

    /**
     * A single Int adapter serves all eight fields, and its non-null results are unboxed into the
     * local vars.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "friends")

    /**
     * The reflective lookup is done once and stored here so later partial objects can reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<EntraideBadgeCountsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"EntraideBadgeCountsDto"})"

    override fun fromJson(reader: JsonReader): EntraideBadgeCountsDto {
        // These zeros are only placeholders: a field whose key is absent keeps its bit set in
        // mask0, so the constructor's default is used instead.
        var friends: Int = 0
        var proposalsMade: Int = 0
        var proposalsAccepted: Int = 0
        var identificationRequests: Int = 0
        var proposalsAcceptedAsOwner: Int = 0
        var comments: Int = 0
        var reactionsGiven: Int = 0
        var reactionsReceived: Int = 0
        // All bits start set, and bit n is cleared when the key at options index n is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can come in any order. If a key repeats, the last value wins and its bit stays
            // cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected with an error naming the field, not turned
                    // into a default.
                    friends = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friends",
                        "friends", reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    proposalsMade = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("proposalsMade", "proposalsMade", reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    proposalsAccepted = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("proposalsAccepted", "proposalsAccepted", reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    identificationRequests = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("identificationRequests", "identificationRequests",
                        reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    proposalsAcceptedAsOwner = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("proposalsAcceptedAsOwner",
                        "proposalsAcceptedAsOwner", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    comments = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
                        "comments", reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    reactionsGiven = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reactionsGiven", "reactionsGiven", reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    reactionsReceived = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reactionsReceived", "reactionsReceived", reader)

                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // This equals 0xffffff00 only when bits 0 to 7 are all cleared, meaning every key was
        // present. For example, reading only friends and comments clears bits 0 and 5, which gives
        // 0xffffffde and falls to the else branch.
        if (mask0 == 0xffffff00.toInt()) {
            return EntraideBadgeCountsDto(
                friends = friends,
                proposalsMade = proposalsMade,
                proposalsAccepted = proposalsAccepted,
                identificationRequests = identificationRequests,
                proposalsAcceptedAsOwner = proposalsAcceptedAsOwner,
                comments = comments,
                reactionsGiven = reactionsGiven,
                reactionsReceived = reactionsReceived,
            )
        } else {
            // The signature has nine ints and a marker: the eight fields, then the mask, then the
            // marker type that Kotlin adds to a constructor with default arguments.
            val localConstructor: Constructor<EntraideBadgeCountsDto> =
                this.constructorRef ?: EntraideBadgeCountsDto::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Each bit still set in mask0 tells that constructor to ignore the placeholder passed
            // for that field and compute its default. Positional order must match the field order
            // in options.
            return localConstructor.newInstance(
                friends,
                proposalsMade,
                proposalsAccepted,
                identificationRequests,
                proposalsAcceptedAsOwner,
                comments,
                reactionsGiven,
                reactionsReceived,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EntraideBadgeCountsDto?) {
        // This adapter does not accept a null value, so nullable values need to go through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("friends")
        intAdapter.toJson(writer, value_.friends)
        writer.name("proposalsMade")
        intAdapter.toJson(writer, value_.proposalsMade)
        writer.name("proposalsAccepted")
        intAdapter.toJson(writer, value_.proposalsAccepted)
        writer.name("identificationRequests")
        intAdapter.toJson(writer, value_.identificationRequests)
        writer.name("proposalsAcceptedAsOwner")
        intAdapter.toJson(writer, value_.proposalsAcceptedAsOwner)
        writer.name("comments")
        intAdapter.toJson(writer, value_.comments)
        writer.name("reactionsGiven")
        intAdapter.toJson(writer, value_.reactionsGiven)
        writer.name("reactionsReceived")
        intAdapter.toJson(writer, value_.reactionsReceived)
        writer.endObject()
    }
}
