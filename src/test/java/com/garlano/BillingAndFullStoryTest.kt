/*
 * Robolectric tests of small billing and FullStory helpers: the two pending checks, the conversion
 * of prices into ProductModel values, the error toast shown on an activity, and a FullStory page
 * call that returns null.
 */
package com.garlano

import android.app.Activity
import com.android.billingclient.api.B
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.l
import com.android.billingclient.api.o
import com.android.billingclient.api.q
import com.garlano.coreprovider.billing.isBillingResultPending
import com.garlano.coreprovider.billing.isPending
import com.garlano.coreprovider.billing.model.ProductModel
import com.garlano.coreprovider.billing.showErrorToast
import com.garlano.coreprovider.billing.toPricingPhaseModel
import com.garlano.coreprovider.billing.toSkuModel
import com.garlano.fullstory.FullStoryTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingAndFullStoryTest {

    @Test
    fun pendingOnlyForState2() {
        // isPending and isBillingResultPending report true for 2, while 1 and 0 both give false.
        assertTrue(q(l(2)).isPending())
        assertFalse(q(l(1)).isPending())
        assertTrue(B(l(2)).isBillingResultPending())
        assertFalse(B(l(0)).isPending())
    }

    @Test
    fun productModels() {
        // toPricingPhaseModel takes the product name as its argument, while toSkuModel reads name,
        // price and currency from the SkuDetails alone.
        assertEquals(ProductModel("monthly", "€1.99", "EUR"), o.b("€1.99", "EUR").toPricingPhaseModel("monthly"))
        assertEquals(ProductModel("pro", "$4.99", "USD"), SkuDetails("pro", "$4.99", "USD").toSkuModel())
    }

    @Test
    fun errorToastShown() {
        Robolectric.buildActivity(Activity::class.java).setup().get().showErrorToast("Purchase failed")
        // ShadowToast records each toast shown, so its text can be checked without a visible
        // window.
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullStoryCallsDoNothing() {
        // null is the expected result for any page name and property map passed in.
        assertNull(FullStoryTracker.startPage("home", mapOf("k" to 1)))
    }
}
