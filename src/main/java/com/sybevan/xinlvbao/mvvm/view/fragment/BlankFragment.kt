/*
 * Defines two file-private string constants named as argument keys.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
