/*
 * Records a last-shown time per key in a ConcurrentHashMap, so puts and gets may come from any
 * thread; a repeat put overwrites the time.
 */
package cache

import java.util.concurrent.ConcurrentHashMap

/** When each key (an ad id, or a unit id whose ads failed) was last shown. */
internal object AdShownCache {
    private val shownAt = ConcurrentHashMap<String, Long>()

    fun put(key: String) {
        shownAt[key] = System.currentTimeMillis()
    }

    fun get(key: String): Long? = shownAt[key]
}
