/*
 * Holds one district name; equality and hashing use only that name, and toString returns it, or an
 * empty string when it is null.
 */
package co.velvoto.velvoto.domain.common

class District {

    var name: String? = null
        private set

    override fun toString(): String {
        return name ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is District) {
            if (name == other.name) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

}
