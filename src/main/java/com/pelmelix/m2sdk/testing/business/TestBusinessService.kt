/*
 * Declares TestBusinessService as a class with no members and no constructor parameters.
 */
package com.pelmelix.m2sdk.testing.business

class TestBusinessService
