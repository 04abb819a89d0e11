package events

/**
 * Maps a loaded resource's data to list: the updated list replaces what was loaded (kind names the
 * caller's use, 13 the album selection).
 */
class ResourceMapper(private val list: List<*>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(data: Any?): Any? = list
}
