/*
 * Implements a coroutine context as a linked chain in which each node holds one element and a left
 * context. That left context is either another node or, at the end, a single element. Lookups walk
 * leftward starting from the newest element, while fold visits the elements oldest first. minusKey
 * rebuilds only the part of the chain that changes.
 */
package coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * The recursion reaches the leftmost element first, so for a chain built as A then B,
     * operation sees A before B.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            // Each node is checked from the right. Once the tail is not a node, the lookup is
            // handed to that tail.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) return left
        val removed = left.minusKey(key)
        return when {
            // Returning this when nothing was removed keeps an unchanged context identical by
            // reference.
            removed === left -> this
            // When the left side becomes empty, the lone element replaces this node instead of
            // wrapping an empty context.
            removed === EmptyCoroutineContext -> element
            else -> CombinedContext(element, removed)
        }
    }

    // two elements in this node plus one for each further CombinedContext in the left chain
    private fun size(): Int {
        var cur: CombinedContext = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /** Equal when the other context holds the same number of elements and every element of this one */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        return other.size() == size() && (other as? CombinedContext)?.let { combined ->
            var cur: CombinedContext = this
            while (true) {
                val el = cur.element
                if (combined[el.key] != el) return false
                val next = cur.left
                if (next is CombinedContext) cur = next else break
            }
            val last = cur.left as CoroutineContext.Element
            combined[last.key] == last
        } ?: false
    }

    /**
     * Elements are joined with ", " in fold order. For example, A then B gives [A, B].
     */
    override fun toString(): String = "[" + fold("") { acc, e -> if (acc.isEmpty()) "$e" else "$acc, $e" } + "]"

    override operator fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)
}
