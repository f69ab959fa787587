/*
 * Extension helpers for billing objects. The pending checks on q and B both route to one private
 * check on l, and two mappers build a ProductModel from o.b or SkuDetails. The trailing functions
 * are plain aliases of these.
 */
package com.garlano.coreprovider.billing

import android.app.Activity
import android.widget.Toast
import com.android.billingclient.api.B
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.l
import com.android.billingclient.api.o
import com.android.billingclient.api.q
import com.garlano.coreprovider.billing.model.ProductModel

/**
 * Both public pending checks reach this through a(), so this single comparison decides the result
 * for q and B alike.
 */
private fun l.isPending(): Boolean = this.b() == 2

fun q.isPending(): Boolean = this.a().isPending()

fun B.isPending(): Boolean = this.a().isPending()

/**
 * runOnUiThread lets callers on any thread show the toast; on the main thread it runs at once.
 */
fun Activity.showErrorToast(message: String) = runOnUiThread {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun o.b.toPricingPhaseModel(id: String): ProductModel {
    with(this) {
        return ProductModel(id, a(), priceCurrencyCode)
    }
}

fun SkuDetails.toSkuModel(): ProductModel {
    // The SKU string becomes the model id, whereas the o.b mapper takes its id from the caller.
    val id: String = this.sku
    with(this) {
        return ProductModel(id, a(), priceCurrencyCode)
    }
}

fun q.isPurchasePending(): Boolean = isPending()

fun B.isBillingResultPending(): Boolean = isPending()

fun Activity.showErrorToastOnUiThread(message: String) = showErrorToast(message)

fun o.b.toPricingPhaseProductModel(id: String): ProductModel = toPricingPhaseModel(id)

fun SkuDetails.toSkuProductModel(): ProductModel = toSkuModel()
