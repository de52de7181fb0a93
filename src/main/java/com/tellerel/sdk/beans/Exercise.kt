/*
 * An announcement: its title, shown alone, and the page it opens.
 */
package com.tellerel.sdk.beans

data class Exercise(val title: String, val url: String)
