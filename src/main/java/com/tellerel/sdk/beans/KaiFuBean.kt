/*
 * The whole kaifu answer, code included, because its caller checks the code itself.
 */
package com.tellerel.sdk.beans

data class KaiFuBean(val code: Int, val message: String, val data: ArrayList<KaiFu>)
