/*
 * Declares SetupProcessor as an empty class with no constructor arguments or members.
 */
package com.pelmelix.m2sdk.core.setup

class SetupProcessor
