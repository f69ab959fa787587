/*
 * Holds a product's id, price and currency code as strings, compared by value.
 */
package com.garlano.coreprovider.billing.model

data class ProductModel(
    val id: String,
    val price: String,
    val currencyCode: String
)
