/*
 * One KaiFu row: its server_name and start_time, shown as two lines.
 */
package com.tellerel.sdk.beans

data class KaiFu(val server_name: String, val start_time: String)
