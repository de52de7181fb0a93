/*
 * The user's coin and point balances, both held as strings.
 */
package com.tellerel.sdk.beans

data class UserCoin(val coin: String, val point: String)
