/*
 * Declares an empty class; each CoreUtilsFactory invoke returns a new instance.
 */
package com.pelmelix.m2sdk.core

class CoreUtils
