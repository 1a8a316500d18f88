/*
 * Parses the string as an Int, returning -1 instead of throwing when parsing fails.
 */
package com.sybevan.xinlvbao.utils.expand

fun String.saveToInt(): Int {
    return try {
        this.toInt()
    } catch (e: Exception) {
        -1
    }
}
