/*
 * A single link, read from the data of the app/link answer.
 */
package com.tellerel.sdk.beans

data class AppLink(val link: String)
