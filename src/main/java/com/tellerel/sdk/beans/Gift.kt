/*
 * A gift: its name and content, shown as two lines.
 */
package com.tellerel.sdk.beans

data class Gift(val name: String, val content: String)
