/*
 * Holds an optional hint for an input field.
 */
package com.selrevel.radioTrack.helpers.tools

data class InputParams(val hint: String?)
