package com.tellerel.sdk.dialog

import com.tellerel.sdk.beans.Coupon

import java.util.ArrayList

/**
 * Function object that hands each loaded coupon list to the adapter.
 */
class CouponSetter(private val adapterCoupon: AdapterCoupon) :
    (ArrayList<Coupon>) -> Unit {
    override fun invoke(coupons: ArrayList<Coupon>) {
        adapterCoupon.setData(coupons)
    }
}
