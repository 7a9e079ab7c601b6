package app.util.map

/**
 * Set of map entries whose membership test is delegated to [containsEntry].
 */
abstract class MapEntrySet<K, V> : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {

    abstract fun containsEntry(element: MutableMap.MutableEntry<K, V>): Boolean

    /**
     * Marked final so every membership check goes through containsEntry.
     */
    final override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return containsEntry(element)
    }

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        return super.remove(element)
    }
}
