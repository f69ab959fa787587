// Stand-in for BidMachine's error type (an ad service, not served here).
package io.bidmachine.utils

data class BMError(val code: Int, val message: String)
