package com.cyleren

import android.os.Bundle

/*
 * Writes the command type into a bundle and reads it back on the service side.
 */
object CommandBundler {
    private const val COMMAND_KEY = "SDK_COMMAND"

    fun putCommand(bundle: Bundle, command: SdkCommand) {
        bundle.putString(COMMAND_KEY, command.name)
    }

    /**
     * A null bundle or missing key gives null; an unknown name makes valueOf throw.
     */
    fun getCommand(bundle: Bundle?): SdkCommand? =
        bundle?.getString(COMMAND_KEY)?.let { SdkCommand.valueOf(it) }
}
