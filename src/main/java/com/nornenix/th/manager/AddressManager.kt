package com.nornenix.th.manager

import co.velvoto.velvoto.domain.common.Province

/**
 * The province, amphoe and tambon picked in the province screens, read back by the address and
 * profile forms.
 */
object AddressManager {

    /**
     * The Java getter is renamed so its JVM name does not clash with the explicit getProvince()
     * below. The same applies to amphoe and tambon.
     */
    @get:JvmName("currentProvince")
    var province: Province? = null

    @get:JvmName("currentAmphoe")
    var amphoe: Province? = null

    @get:JvmName("currentTambon")
    var tambon: Province? = null

    fun getProvince(): Province? = province

    fun getAmphoe(): Province? = amphoe

    fun getTambon(): Province? = tambon
}
