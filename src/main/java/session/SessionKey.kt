/*
 * Identifies a session by package name, uid and pid, with value equality so it can serve as a hash
 * map key.
 */
package session

class SessionKey(
    private val name: String?, private val uid: Int,
    private val pid: Int
) {
    override fun toString(): String {
        return "name:$name,uid:$uid,pid:$pid"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionKey) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (uid != other.uid) {
            return false
        }
        return pid == other.pid
    }

    override fun hashCode(): Int {
        // A null name hashes to 0, consistent with equals treating two null names as equal; e.g.
        // null name, uid 1, pid 2 gives 31*(31*0+1)+2 = 33.
        var result = name?.hashCode() ?: 0
        result = 31 * result + uid
        result = 31 * result + pid
        return result
    }
}
