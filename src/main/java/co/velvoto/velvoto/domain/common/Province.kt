/*
 * Holds one location record (an id, three numeric area ids, a Thai and an English name, and a zip
 * code) and lets it cross Android component boundaries as a Parcelable. The name and displayName
 * properties choose or combine the two names for showing to the user. Equality and hashing take in
 * all seven constructor fields. writeToParcel and Creator.createFromParcel must keep the same
 * field order and the same flag-then-value layout for nullable Ints, or reading back will shift
 * the fields.
 */
package co.velvoto.velvoto.domain.common

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.Boots
import java.util.Locale

class Province(val id: String?, private val tambonId: Int?, val amphoeId: Int?, val changwatId: Int?, val nameTh: String?, private val nameEn: String?, val zipCode: Int?) : Parcelable {

    val displayName: String
        get() = "$nameTh / $enName"

    val name: String?
        get() = if (Boots.getInstance().currentLocale == Locale("th")) {
            nameTh
        } else {
            nameEn
        }

    private val enName: String?
        get() = if (nameEn == null || nameEn.isEmpty()) "-" else nameEn

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Province) {
            return false
        }

        val province = other

        // A null id matches only another null id. The nullable fields below follow the same rule.
        if (if (this.id != null) this.id != province.id else province.id != null) {
            return false
        }
        if (this.tambonId != province.tambonId) return false
        if (this.amphoeId != province.amphoeId) return false
        if (this.changwatId != province.changwatId) return false
        if (if (this.nameTh != null) this.nameTh != province.nameTh else province.nameTh != null) {
            return false
        }
        if (if (this.nameEn != null) this.nameEn != province.nameEn else province.nameEn != null) {
            return false
        }
        return if (this.zipCode != null) this.zipCode == province.zipCode else province.zipCode == null
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, with 0 for nulls, so equal provinces get
        // equal hash codes.
        var result = if (this.id != null) this.id.hashCode() else 0
        result = 31 * result + (this.tambonId?.hashCode() ?: 0)
        result = 31 * result + (this.amphoeId?.hashCode() ?: 0)
        result = 31 * result + (this.changwatId?.hashCode() ?: 0)
        result = 31 * result + if (this.nameTh != null) this.nameTh.hashCode() else 0
        result = 31 * result + if (this.nameEn != null) this.nameEn.hashCode() else 0
        result = 31 * result + if (this.zipCode != null) this.zipCode.hashCode() else 0
        return result
    }

    override fun describeContents(): Int {
        // 0 means the parcel carries no file descriptors.
        return 0
    }

    class Creator : Parcelable.Creator<Province> {
        // Reads the fields in the order writeToParcel writes them; each nullable Int is preceded by a presence flag
        override fun createFromParcel(parcel: Parcel): Province {
            return Province(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Province> = Creator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Writes flag 1 and then the value when the id is present, for example tambonId 5 writes 1
        // then 5. A null writes only 0.
        dest.writeInt(if (tambonId == null) 0 else 1)
        tambonId?.let { dest.writeInt(it) }
        dest.writeInt(if (amphoeId == null) 0 else 1)
        amphoeId?.let { dest.writeInt(it) }
        dest.writeInt(if (changwatId == null) 0 else 1)
        changwatId?.let { dest.writeInt(it) }
        dest.writeString(nameTh)
        dest.writeString(nameEn)
        dest.writeInt(if (zipCode == null) 0 else 1)
        zipCode?.let { dest.writeInt(it) }
    }

    override fun toString(): String {
        return "Province(id=$id, tambonId=$tambonId, amphoeId=$amphoeId, changwatId=$changwatId, nameTh=$nameTh, nameEn=$nameEn, zipCode=$zipCode)"
    }

}
