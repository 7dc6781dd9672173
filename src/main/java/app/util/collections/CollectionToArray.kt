/*
 * Copies a collection's elements into an array, sizing it from the collection's reported size but
 * trusting the iterator for the actual count. Both functions follow the same loop: when the array
 * fills and the iterator still has elements, it grows to about 1.5 times its length, and when the
 * iterator runs out early, the array is trimmed to the number copied. The typed variant writes
 * into the caller's array when it is large enough. Otherwise it allocates an array of the same
 * component type.
 */
package app.util.collections

import java.util.Arrays

@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) {
        // An empty collection always gets this one shared zero-length array rather than a new
        // allocation.
        return EMPTY_ARRAY
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        return EMPTY_ARRAY
    }
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        // 배열이 가득 찼는데 원소가 더 있으면 약 1.5배로 늘린다.
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // Growth by about half. For example, i = 10 gives (30 + 1) ushr 1 = 15. Because ushr
            // reads an overflowed product as unsigned, the halving still gives a positive length.
            var newLength = ((i * 3) + 1 ushr 1)
            // If the grown length is not above i, the length is capped at Int.MAX_VALUE - 2. Once
            // i has reached that cap, OutOfMemoryError is thrown instead.
            if (newLength <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newLength = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newLength)
        } else {
            // 원소가 예상보다 적으면 실제 개수만큼 잘라낸다.
            if (!iterator.hasNext()) {
                result = Arrays.copyOf(result, i)
                break
            }
        }
    }
    return result
}

fun <T> Collection<*>.toArray(a: Array<T>?): Array<T> {
    if (a == null) {
        throw NullPointerException()
    }
    val size = this.size
    if (size == 0) {
        if (a.size > 0) {
            // Even with nothing to copy, the first slot of a non-empty caller array is nulled, as
            // an end marker.
            a[0] = null as T
        }
        return a
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (a.size > 0) {
            a[0] = null as T
        }
        return a
    }
    // 전달받은 배열이 충분히 크면 그대로 쓰고, 아니면 같은 원소 타입의 새 배열을 만든다.
    var result = if (size <= a.size) {
        a
    } else {
        @Suppress("UNCHECKED_CAST")
        java.lang.reflect.Array.newInstance(a::class.java.componentType, size) as Array<T>
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next() as T
        // 배열이 가득 찼는데 원소가 더 있으면 약 1.5배로 늘린다.
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            var newLength = ((i * 3) + 1 ushr 1)
            if (newLength <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newLength = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newLength)
        } else {
            if (!iterator.hasNext()) {
                // 전달받은 배열을 그대로 썼다면 마지막 원소 뒤에 null을 넣어 끝을 표시한다.
                if (result === a) {
                    // The slot right after the last copied element is set to null. Any later slots
                    // in a keep their old contents.
                    a[i] = null as T
                    return a
                }
                result = Arrays.copyOf(result, i)
                break
            }
        }
    }
    return result
}
