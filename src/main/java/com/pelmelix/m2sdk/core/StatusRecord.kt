/*
 * Holds mutable status fields behind plain getters and setters, with no synchronization between
 * callers.
 */
package com.pelmelix.m2sdk.core

class StatusRecord {

    /**
     * Stays -3 until setStatusCode is called.
     */
    private var statusCode: Int = -3

    private var summary: String = ""

    private var level: Int = 1

    private var detail: String = ""

    /**
     * Defaults to the four-letter text "null", not a null reference.
     */
    private var lastResult: String = "null"

    /**
     * Null means unset, which is distinct from false.
     */
    private var flag: Boolean? = null

    fun setLevel(value: Int) {
        level = value
    }

    fun setStatusCode(value: Int) {
        statusCode = value
    }

    fun getStatusCode(): Int {
        return statusCode
    }

    fun getDetail(): String {
        return detail
    }

    fun setLastResult(value: String) {
        lastResult = value
    }

    fun getLastResult(): String {
        return lastResult
    }

    fun setFlag(value: Boolean?) {
        flag = value
    }

    fun getFlag(): Boolean? {
        return flag
    }
}
