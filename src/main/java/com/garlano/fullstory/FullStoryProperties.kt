/*
 * Declares FullStoryProperties as an empty class with no constructor arguments or members.
 */
package com.garlano.fullstory

class FullStoryProperties
