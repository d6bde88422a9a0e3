/*
 * Builds small unmodifiable lists, maps and sets from a fixed number of arguments. Lists come
 * straight from java.util.List.of, while every map and set builder wraps its arguments in an array
 * and passes it to one of the two array-taking m overloads, which fill a HashMap or HashSet and
 * return a read-only view. Many overloads differ only in name and share these two paths, so a
 * change to either array overload affects them all.
 */
package kotlin

import java.util.Objects
import java.util.AbstractMap
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

object `UByte$$ExternalSyntheticBackport0` {
    @JvmStatic
    fun m(o: Any?): List<Any?> {
        // Although the parameter is nullable, List.of throws NullPointerException for a null
        // element, and the returned list throws on any attempt to modify it.
        return java.util.List.of(o)
    }

    @JvmStatic
    fun m(o: Any?, e1: Any?): List<Any?> {
        return java.util.List.of(o, e1)
    }

    @JvmStatic
    fun m(o: Any?, e1: Any?, e2: Any?): List<Any?> {
        return java.util.List.of(o, e1, e2)
    }

    @JvmStatic
    fun m(o: Any?, e1: Any?, e2: Any?, e3: Any?): List<Any?> {
        return java.util.List.of(o, e1, e2, e3)
    }

    @JvmStatic
    fun m(o: Any?, e1: Any?, e2: Any?, e3: Any?, e4: Any?): List<Any?> {
        return java.util.List.of(o, e1, e2, e3, e4)
    }

    @JvmStatic
    fun m(o: Any?, e1: Any?, e2: Any?, e3: Any?, e4: Any?, e5: Any?): List<Any?> {
        return java.util.List.of(o, e1, e2, e3, e4, e5)
    }

    @JvmStatic
    fun m_2(k1: Any?, v1: Any?): Map<Any?, Any?> {
        // A null key or value reaches requireNonNull in the array overload and throws
        // NullPointerException instead of being stored.
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(
                    k1,
                    v1
                )
            )
        )
    }

    @JvmStatic
    fun m_3(
        k1: Any?,
        v1: Any?,
        k2: Any?,
        v2: Any?
    ): Map<Any?, Any?> {
        // Equal keys fail here: m_3("a", 1, "a", 2) stores 1, then the second put returns 1, so it
        // throws "duplicate key: a".
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(k1, v1),
                AbstractMap.SimpleEntry(
                    k2,
                    v2
                )
            )
        )
    }

    /**
     * Kotlin chooses this map overload over the list builders also named m only because it takes
     * eight parameters.
     */
    @JvmStatic
    fun m(
        k1: Any?, v1: Any?, k2: Any?, v2: Any?,
        k3: Any?, v3: Any?, k4: Any?, v4: Any?
    ): Map<Any?, Any?> {
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(k1, v1),
                AbstractMap.SimpleEntry(k2, v2),
                AbstractMap.SimpleEntry(k3, v3),
                AbstractMap.SimpleEntry(k4, v4)
            )
        )
    }

    // Unmodifiable map; null keys or values and duplicate keys are rejected.
    @JvmStatic
    fun m(entries: Array<Map.Entry<*, *>>): Map<Any?, Any?> {
        val map = HashMap<Any?, Any?>(entries.size)
        for (entry in entries) {
            // The key is checked before put, so a null key throws before the map changes.
            val k = Objects.requireNonNull(entry.key)
            // Because requireNonNull keeps null values out, a non-null result from put can only
            // mean the key was already present, which makes this duplicate test reliable.
            if (map.put(k, Objects.requireNonNull(entry.value)) != null) {
                throw IllegalArgumentException("duplicate key: $k")
            }
        }
        // The backing map is local and no reference to it escapes, so the returned view cannot
        // change later.
        return Collections.unmodifiableMap(map)
    }

    @JvmStatic
    fun m_4(
        e0: Any?,
        e1: Any?,
        e2: Any?
    ): Set<Any?> {
        // For example, m_4("x", "x", "y") throws "duplicate element: x" on the second "x" without
        // reaching "y".
        return m(arrayOf(e0, e1, e2))
    }

    @JvmStatic
    fun m_5(
        e0: Any?,
        e1: Any?,
        e2: Any?,
        e3: Any?
    ): Set<Any?> {
        return m(
            arrayOf(
                e0,
                e1,
                e2,
                e3
            )
        )
    }

    // Unmodifiable set; null and duplicate elements are rejected.
    @JvmStatic
    fun m(es: Array<Any?>): Set<Any?> {
        val set = HashSet<Any?>(es.size)
        for (e in es) {
            // add returns false for an element equal to one already held, so the first repeat
            // throws and the partly filled set is discarded.
            if (!set.add(Objects.requireNonNull(e))) {
                throw IllegalArgumentException("duplicate element: $e")
            }
        }
        return Collections.unmodifiableSet(set)
    }

    /**
     * Behaves the same as the one-argument m, including rejecting null.
     */
    @JvmStatic
    fun `m$1`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$1`(o: Any?, e1: Any?): List<Any?> {
        return java.util.List.of(o, e1)
    }

    @JvmStatic
    fun `m$1`(o: Any?, e1: Any?, e2: Any?): List<Any?> {
        return java.util.List.of(o, e1, e2)
    }

    @JvmStatic
    fun `m$1_2`(k1: Any?, v1: Any?): Map<Any?, Any?> {
        // Goes through the same checks as m_2, so a null key or value throws NullPointerException.
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(
                    k1,
                    v1
                )
            )
        )
    }

    @JvmStatic
    fun `m$1`(
        k1: Any?,
        v1: Any?,
        k2: Any?,
        v2: Any?
    ): Map<Any?, Any?> {
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(k1, v1),
                AbstractMap.SimpleEntry(
                    k2,
                    v2
                )
            )
        )
    }

    /**
     * Each one-argument variant from here to m$19 returns List.of(o) and differs only in its name.
     */
    @JvmStatic
    fun `m$2`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$3`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$4`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$5`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$6`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$7`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$8`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$9`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$10`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$11`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$12`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$13`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$14`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$15`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$16`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$17`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$18`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    @JvmStatic
    fun `m$19`(o: Any?): List<Any?> {
        return java.util.List.of(o)
    }

    /**
     * Matches the two-argument m, so either argument being null throws NullPointerException;
     * duplicates are allowed because this builds a list.
     */
    @JvmStatic
    fun `m$2`(o: Any?, e1: Any?): List<Any?> {
        return java.util.List.of(o, e1)
    }

    /**
     * Like m_2, this builds a one-entry map through the array overload and so rejects null keys
     * and null values.
     */
    @JvmStatic
    fun `m$2_2`(k1: Any?, v1: Any?): Map<Any?, Any?> {
        return m(
            arrayOf<Map.Entry<*, *>>(
                AbstractMap.SimpleEntry(
                    k1,
                    v1
                )
            )
        )
    }

    @JvmStatic
    fun `m$3`(o: Any?, e1: Any?): List<Any?> {
        return java.util.List.of(o, e1)
    }

    @JvmStatic
    fun `m$4`(o: Any?, e1: Any?): List<Any?> {
        return java.util.List.of(o, e1)
    }
}
