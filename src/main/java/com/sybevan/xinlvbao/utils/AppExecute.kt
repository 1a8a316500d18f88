/*
 * Declares an empty class with no members or behavior.
 */
package com.sybevan.xinlvbao.utils

class AppExecute
