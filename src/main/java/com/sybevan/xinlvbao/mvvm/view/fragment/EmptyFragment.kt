/*
 * A bare Fragment subclass with no layout or behavior.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import androidx.fragment.app.Fragment

class EmptyFragment : Fragment() {


}
