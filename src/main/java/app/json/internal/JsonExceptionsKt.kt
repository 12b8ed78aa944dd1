/*
 * Builds the exceptions and messages used by JSON encoding and decoding, and cuts long JSON text
 * down to a short window so that messages stay readable. The same file also holds some general
 * helpers. One formats a span of seconds as days and hours. One looks up a serializer for a
 * reflected type, trying the caches first and then building one. One runs a suspend block directly
 * inside a scope coroutine. One checks for the main thread.
 */
package app.json.internal

import android.os.Looper
import builtins.nullable
import common.AppContextHolder
import coroutines.COMPLETING_WAITING_CHILDREN
import coroutines.CompletedExceptionally
import coroutines.unboxState
import descriptors.SerialDescriptor
import json.AbstractJsonLexer
import json.JsonConfiguration
import json.JsonDecodingException
import json.JsonEncodingException
import jsonapi.JsonBuilder
import app.kv.decoder.AbstractMmkvDecoder
import reflection.classOf
import scopes.ScopeCoroutine
import serialization.KSerializer
import serialization.MissingFieldsException
import serialization.SerializerLookup
import serialization.SubtypeNotRegisteredException
import serializers.parametrizedSerializerOrNull
import serializers.serializersForParameters
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * The output is passed with offset -1, so the message carries only the last 60 characters of long
 * output.
 */
internal fun nonFiniteValueException(value: Number, output: String): JsonEncodingException =
    JsonEncodingException("Unexpected special floating-point value $value. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
            "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
            "Current output: ${truncateInput(output, -1)}")

internal fun invalidMapKeyException(keyDescriptor: SerialDescriptor): JsonEncodingException =
    JsonEncodingException("Value of type '${keyDescriptor.serialName}' can't be used in JSON as a key in the map. " +
            "It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind}'.\n" +
            "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.")

/**
 * A negative position means the message is used unchanged, with no offset prefix; the key-value
 * decoding helper below relies on this by passing -1.
 */
internal fun unexpectedJsonToken(position: Int, message: String): JsonDecodingException =
    JsonDecodingException(if (position < 0) message else "Unexpected JSON token at offset $position: $message")

// Shortens long input to the part around the offset, or to its tail when the offset is -1
internal fun truncateInput(sequence: CharSequence, offset: Int): CharSequence {
    // Input shorter than 200 characters is returned whole, whatever the offset.
    if (sequence.length < 200) return sequence
    val suffix = "....."
    return when (offset) {
        -1 -> {
            // Example: for 250 characters, start is 190, and the result is "....." followed by the
            // last 60 characters.
            val start = sequence.length - 60
            if (start <= 0) {
                sequence
            } else {
                "$suffix${sequence.subSequence(start, sequence.length)}"
            }
        }
        else -> {
            // Example: for offset 100 and length 250, this keeps characters 70 to 130 with "....."
            // on both sides. For offset 10, start is -20, so there is no prefix and the window is
            // characters 0 to 40.
            val start = offset - 30
            val end = (offset + 30)
            val prefix = if (start <= 0) "" else suffix
            val postfix = if (end >= sequence.length) "" else suffix

            "$prefix${sequence.subSequence(max(0, start), min(sequence.length, end))}$postfix"
        }
    }
}

/**
 * The receiver is a count of seconds. Whole days, then hours, then minutes are taken off in turn,
 * but only days and hours reach the text. Example: 90061 gives 1 day and 1 hour, so the result is
 * "1 <label_d> 1 <label_h>". 7200 gives no days, so the result is "2 <label_h>". The labels come
 * from resources through AppContextHolder, so its context must be set before this runs.
 */
fun Long.formatDuration(): String {
    var seconds: Long = this

    val days = TimeUnit.SECONDS.toDays(seconds)
    seconds -= TimeUnit.DAYS.toSeconds(days)
    val hours = TimeUnit.SECONDS.toHours(seconds)
    seconds -= TimeUnit.HOURS.toSeconds(hours)
    val minutes = TimeUnit.SECONDS.toMinutes(seconds)
    seconds -= TimeUnit.MINUTES.toSeconds(minutes)

    val string = days.toString()

    var timeLbl = StringBuilder()
    if(days>0) {
        timeLbl
            .append(string)
            .append(" ")
            .append(AppContextHolder.getContext().resources.getString(R.string.label_d))
            .append(" ")
            .append(hours.toString())
            .append(" ")
            .append(AppContextHolder.getContext().resources.getString(R.string.label_h))
    }else{
        timeLbl
            .append(hours.toString())
            .append(" ")
            .append(AppContextHolder.getContext().resources.getString(R.string.label_h))
    }

    return timeLbl.toString()
}

/**
 * Returns a serializer for the type, or null when none can be found. A star projection among the
 * type arguments throws IllegalArgumentException.
 */
fun AbstractMmkvDecoder.findSerializerForType(type: KType, isTypeParameter: Boolean): KSerializer<Any?>? {

    val classReflection = type.classOf()
    val isNullable = type.isMarkedNullable
    val typeParams = type.arguments.map { it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $type") }
    // Types without arguments use the primitive caches, keyed by class only. Parameterized types
    // use the type caches, keyed by class and arguments. The nullable and non-null variants are
    // kept in separate caches.
    val cachedSerializer = if (typeParams.isEmpty()) {
        // cached serializers without type arguments
        if (isNullable) {
            SerializerLookup.nullablePrimitiveSerializer.lookup(classReflection)
        } else {
            SerializerLookup.primitiveSerializer.lookup(classReflection)
        }
    } else {
        // cached serializers for these type arguments
        val collLookup = if (isNullable) {
            SerializerLookup.nullableTypeSerializer.lookup(classReflection, typeParams)
        } else {
            SerializerLookup.typeSerializer.lookup(classReflection, typeParams)
        }

        // When the cache lookup fails, a type parameter falls through to building its serializer
        // below. A top-level type instead makes the whole function return null at once.
        if (isTypeParameter) {
            collLookup.getOrNull()
        } else {
            collLookup.getOrElse { return null }
        }
    }

    if (cachedSerializer != null) return cachedSerializer

    val baseSerialOrNull = if (typeParams.isEmpty()) {
        getContextual(classReflection)
    } else {
        // If any type argument has no serializer, the whole lookup gives null.
        val typeArgsSerialsOrNull = serializersForParameters(typeParams, isTypeParameter) ?: return null

        // A serializer built from the class with its argument serializers is preferred; the
        // contextual one is the fallback.
        classReflection.parametrizedSerializerOrNull(typeParams, typeArgsSerialsOrNull)
            ?: getContextual(classReflection, typeArgsSerialsOrNull)
    }
    return if (baseSerialOrNull == null) {
        null
    } else {
        // Only freshly built serializers are wrapped here, because the cached path already used
        // the nullable caches.
        if (isNullable) baseSerialOrNull.nullable else baseSerialOrNull
    }
}

/**
 * Same text as nonFiniteValueException plus the map key; the output is cut to its tail via offset
 * -1.
 */
internal fun nonFiniteValueMessage(value: Number, key: String, output: String): String =
    "Unexpected special floating-point value $value with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
            "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
            "Current output: ${truncateInput(output, -1)}"

internal fun nonFiniteKeyValueDecodingException(value: Number, key: String, output: String): JsonDecodingException =
    unexpectedJsonToken(-1, nonFiniteValueMessage(value, key, output))

internal fun nonFiniteKeyValueException(value: Number, key: String, output: String): JsonEncodingException =
    JsonEncodingException(nonFiniteValueMessage(value, key, output))

/**
 * The input is cut to about 30 characters on each side of the position, and then appended below
 * the message.
 */
internal fun unexpectedFailJsonInput(position: Int, message: String, input: CharSequence): JsonDecodingException =
    unexpectedJsonToken(position, message + "\nJSON input: " + truncateInput(input, position))

// Runs the block without dispatching and returns its result, or COROUTINE_SUSPENDED when it has to wait
fun <T, R> invokeSuspendSafely(
    completion: ScopeCoroutine<T>,
    param: R,
    suspendBlock: suspend R.() -> T
): Any? {
    val result: Any? = try {
        suspendBlock.startCoroutineUninterceptedOrReturn(param, completion)
    } catch (e: Throwable) {
        // A thrown exception is turned into a completed-exceptionally state, so it goes through
        // the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // The result is handed to the scope coroutine, and the state it returns decides what happens
    // next.
    val callerCompletion = completion.makeCompletingOnce(result)
    // The scope still waits for child coroutines, so the caller must suspend.
    if (callerCompletion === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // An exceptional completion is rethrown to the caller rather than returned.
    if (callerCompletion is CompletedExceptionally) throw callerCompletion.cause
    return callerCompletion.unboxState()
}

/**
 * A thread with no looper gets null here, so it counts as not the main thread.
 */
fun isMainThread(): Boolean =
    Looper.myLooper() == Looper.getMainLooper()

internal fun JsonBuilder.jsonConfiguration(): JsonConfiguration = configuration

/**
 * The lexer's fail reports at the current position with the hint attached; the Nothing return type
 * means this call never returns normally.
 */
internal fun AbstractJsonLexer.throwNonFiniteDecoded(result: Number): Nothing {
    fail(
        "Unexpected special floating-point value $result. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
        hint = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'"
    )
}

internal fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>): Nothing {
    val scope = "in the scope of '${baseClass.qualifiedName}'"
    throw SubtypeNotRegisteredException(
        when (subClassName) {
            // A null class name means no discriminator was read at all.
            null -> "Class discriminator was missing and no default polymorphic serializers were registered $scope"
            else -> "Class '$subClassName' is not registered for polymorphic serialization $scope.\n" +
                    "Mark the base class as 'sealed' or register the serializer explicitly."
        }
    )
}

/**
 * seen0 marks the fields that were decoded, and missingFldsMask marks the required fields. A bit
 * set in the mask but clear in seen0 names a missing field. Example: seen0 0b0101 with mask 0b0111
 * gives 0b0010, so element 1 is reported. Only the first 32 elements are checked. It throws even
 * when the list comes out empty.
 */
internal fun throwMissingFieldsException(seen0: Int, missingFldsMask: Int, descriptor: SerialDescriptor) {
    val missingFields = ArrayList<String>()
    val missingFldsMaskNeg = seen0.inv()
    val requiredMask = missingFldsMask and missingFldsMaskNeg
    for (index in 0 until 32) {
        if ((requiredMask and (1 shl index)) != 0) {
            missingFields += descriptor.getElementName(index)
        }
    }
    throw MissingFieldsException(missingFields, descriptor.serialName)
}
