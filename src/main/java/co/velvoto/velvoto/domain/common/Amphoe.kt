/*
 * Holds an amphoe's name, zipcode and optional district list, with equality over all three fields
 * and a toString that gives the name, or an empty string when it is null.
 */
package co.velvoto.velvoto.domain.common

class Amphoe {

    var name: String? = null
        private set

    var zipcode: String? = null
        private set

    var districts: List<District>? = null
        private set

    override fun toString(): String {
        return name ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is Amphoe) {
            if (name == other.name && zipcode == other.zipcode && districts == other.districts) return true
        }
        return false
    }

        override fun hashCode(): Int {
        // Folds each field in with the multiplier 31, counting null as 0, so two objects that
        // equals matches also hash alike.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (zipcode?.hashCode() ?: 0)
        result = 31 * result + (districts?.hashCode() ?: 0)
        return result
    }

}
