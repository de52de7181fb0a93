/*
 * One app_name entry of the app/pack answer.
 */
package com.tellerel.sdk.beans

data class PackName(val app_name: String)
