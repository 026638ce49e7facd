/*
 * Gives a mutable list of Province values its own type name.
 */
package co.velvoto.velvoto.domain.common

import java.util.ArrayList

class Provinces : ArrayList<Province>()
