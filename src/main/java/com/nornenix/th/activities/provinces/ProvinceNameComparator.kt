/*
 * Orders provinces by their nameTh text using the given string comparator, comparing a null name
 * as an empty string.
 */
package com.nornenix.th.activities.provinces

import co.velvoto.velvoto.domain.common.Province

class ProvinceNameComparator(private val comparator: Comparator<String>) : Comparator<Province> {
    override fun compare(o1: Province, o2: Province): Int {
        return comparator.compare(o1.nameTh ?: "", o2.nameTh ?: "")
    }
}
