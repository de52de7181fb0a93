/*
 * One game account of the logged-in user, listed by its name.
 */
package com.tellerel.sdk.beans

data class Account(val name: String)
