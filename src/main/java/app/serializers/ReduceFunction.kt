/*
 * Serves two-argument callbacks by kind. Kinds 0 and 1 resolve a serializer for a generic class
 * from its type-argument serializers, with kind 1 wrapping it to accept null. Kind 2 joins context
 * elements into text. The last branch merges one element into a coroutine context.
 */
package app.serializers

import app.defaults.DefaultRegistry
import app.functions.StringResultListener
import app.lookup.SerializerLookup
import app.wrappers.NullableWrapper
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

class ReduceFunction(
    val kind:Int
) : StringResultListener {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                first as KClass<*>
                second as List<*>

                // The !! throws NullPointerException when serializers for the type arguments
                // cannot be resolved, so there is no fallback.
                SerializerLookup.parametrizedSerializerOrNull(
                    first,
                    SerializerLookup.serializersForTypes(
                        DefaultRegistry.instance,
                        second,
                        true
                    )!!,
                    TypeArgumentsLambda(second, 0)
                )
            }
            1 -> {
                first as KClass<*>
                second as List<*>

                SerializerLookup.parametrizedSerializerOrNull(
                    first,
                    SerializerLookup.serializersForTypes(
                        DefaultRegistry.instance,
                        second,
                        true
                    )!!,
                    TypeArgumentsLambda(second, 1)
                )?.let { NullableWrapper.nullable(it) }
            }
            // Used as a fold accumulator: an empty accumulator yields the element alone, so A then
            // B gives "A, B".
            2 -> {
                first as String
                second as CoroutineContext.Element
                if (first.isEmpty()) second.toString() else first + ", " + second
            }
            else -> {
                first as CoroutineContext
                second as CoroutineContext.Element
                // Drops any element that has the same key, so the new element replaces it rather
                // than duplicating it.
                var tail = first.minusKey(second.key)
                // When nothing else remains, the element alone is the result.
                if (tail == EmptyCoroutineContext) return second
                // the continuation interceptor is re-attached outermost
                val interceptor = tail[ContinuationInterceptor]
                // Example: merging Name into [Job, Dispatcher] removes the Dispatcher, then
                // rebuilds Job + Name + Dispatcher.
                if (interceptor == null) {
                    tail + second
                } else {
                    tail = tail.minusKey(ContinuationInterceptor)
                    if (tail == EmptyCoroutineContext) second + interceptor else tail + second + interceptor
                }
            }
        }
    }
}
