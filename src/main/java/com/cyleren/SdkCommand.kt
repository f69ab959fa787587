package com.cyleren

/*
 * The commands that the app side sends to the SDK services.
 */
enum class SdkCommand {
    /**
     * Travels by name through CommandBundler, so both sides must share the name.
     */
    SET_APP_VISIBLE
}
