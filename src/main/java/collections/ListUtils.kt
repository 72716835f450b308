package collections

/**
 * List helpers for Java callers.
 */
object ListUtils {
    @JvmStatic
    fun <T> firstOrNull(list: List<T>?): T? = list?.firstOrNull()

    @JvmStatic
    fun <T> listOf(item: T): List<T> = kotlin.collections.listOf(item)

    /** A copy, so later changes to the source do not reach the result. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}
