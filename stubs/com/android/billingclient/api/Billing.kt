// Stand-in for Google Play Billing's result and product types, under the short names that the code
// uses (billing is not served here): plain data holders built by their caller; nothing here makes
// anything paid.
package com.android.billingclient.api

/** A purchase, with its purchase state from b(). */
class l(private val purchaseState: Int) {
    fun b(): Int = purchaseState
}

/** A purchase result holding its purchase. */
class q(private val purchase: l) {
    fun a(): l = purchase
}

/** A purchase update holding its purchase. */
class B(private val purchase: l) {
    fun a(): l = purchase
}

/** Product details; b is one pricing phase with its formatted price from a(). */
class o {
    class b(private val formattedPrice: String, val priceCurrencyCode: String) {
        fun a(): String = formattedPrice
    }
}

/** Legacy product details with its formatted price from a(). */
class SkuDetails(val sku: String, private val formattedPrice: String, val priceCurrencyCode: String) {
    fun a(): String = formattedPrice
}
