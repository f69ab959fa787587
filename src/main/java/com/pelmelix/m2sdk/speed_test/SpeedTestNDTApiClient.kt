/*
 * Declares SpeedTestNDTApiClient as a class with no members or constructor parameters.
 */
package com.pelmelix.m2sdk.speed_test

class SpeedTestNDTApiClient
