/*
 * Declares an empty ResponseTypeFinder class with no members or behaviour.
 */
package com.rennedex.works.ptt.core.network.response

class ResponseTypeFinder
