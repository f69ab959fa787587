/*
 * Declares TestViewModel as a class with no members and no constructor parameters.
 */
package com.pelmelix.m2sdk.testing.viewmodel

class TestViewModel
