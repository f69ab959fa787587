/*
 * Declares FullStoryPage as an empty class with no constructor arguments or members.
 */
package com.garlano.fullstory.page

class FullStoryPage
