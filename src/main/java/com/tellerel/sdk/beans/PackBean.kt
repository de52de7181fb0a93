/*
 * The data of the app/pack answer: a list of PackName entries.
 */
package com.tellerel.sdk.beans

data class PackBean(val app_name: ArrayList<PackName>)
