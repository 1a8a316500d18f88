/*
 * Lets the user choose a maximum heart rate from four age-based estimates or a typed value (option
 * 5) and returns the choice through a listener. After the view is created, the four estimates are
 * computed and shown, and the row matching selectFormula is preselected. Each row's click handler
 * clears all five rows, marks itself and writes selectFormula and maxHeartRate, which the confirm
 * button then reads. Confirm passes the value and formula number to the listener, if one is set,
 * and dismisses.
 */
package com.sybevan.xinlvbao.mvvm.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybevan.xinlvbao.R

/**
 * selectFormula is expected in 1..5. heart is used only when it is 5. The defaults let the system
 * recreate the sheet; a recreated sheet has no listener.
 */
class MaxHeartRateSheetDialogFragment(private val age:Int = 0,private var selectFormula:Int = 1,private val heart:String = ""): BottomSheetDialogFragment() {

    /**
     * Holds the chosen value as text. It stays empty if selectFormula is outside 1..5, and the
     * listener would then get an empty string.
     */
    private var maxHeartRate = ""
    /**
     * When this is null, confirm only dismisses the sheet.
     */
    private var listener:OnMaxHeartRateListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_max_heart_rate,container,false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container exists only once the dialog is shown, so its behavior is
        // looked up here. Forcing STATE_EXPANDED with a large peek height keeps the sheet from
        // opening half-collapsed.
        dialog.setOnShowListener {
            dialog.window?.let { window ->
                val behavior = BottomSheetBehavior.from(window.decorView.findViewById<View>(R.id.design_bottom_sheet))
                behavior.peekHeight = 1920
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView(){
        // Four age-based estimates of the maximum heart rate
        val formula1 = 220-age
        // toInt truncates rather than rounds. For example, age 30 gives 190, 186 (186.734), 185
        // (185.25) and 186 (186.8).
        val formula2 = (208.754-age*0.734).toInt()
        val formula3 = (205.8-age*0.685).toInt()
        val formula4 = (206.9-age*0.67).toInt()
        requireView().findViewById<TextView>(R.id.tv_heart_1).text = formula1.toString()
        requireView().findViewById<TextView>(R.id.tv_heart_2).text = formula2.toString()
        requireView().findViewById<TextView>(R.id.tv_heart_3).text = formula3.toString()
        requireView().findViewById<TextView>(R.id.tv_heart_4).text = formula4.toString()
        // There is no else branch, so an out-of-range value leaves no row selected and
        // maxHeartRate empty.
        when(selectFormula){
            1 -> {
                maxHeartRate = formula1.toString()
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_1).isSelected = true
            }
            2 -> {
                maxHeartRate = formula2.toString()
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_2).isSelected = true
            }
            3 -> {
                maxHeartRate = formula3.toString()
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_3).isSelected = true
            }
            4 -> {
                maxHeartRate = formula4.toString()
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_4).isSelected = true
            }
            5 -> {
                maxHeartRate = heart
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_5).isSelected = true
                // Prefills the field so the stored custom value is shown and kept if the user
                // confirms without editing.
                requireView().findViewById<EditText>(R.id.et_max_heart).setText(heart)
            }
        }

    }

    private fun initListener(){
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_1).setOnClickListener {
            resetSelectState()
            it.isSelected = true
            selectFormula = 1
            // Reads the value back from the label, which holds the same string that initView
            // computed.
            maxHeartRate = requireView().findViewById<TextView>(R.id.tv_heart_1).text.toString()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_2).setOnClickListener {
            resetSelectState()
            it.isSelected = true
            selectFormula = 2
            maxHeartRate = requireView().findViewById<TextView>(R.id.tv_heart_2).text.toString()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_3).setOnClickListener {
            resetSelectState()
            it.isSelected = true
            selectFormula = 3
            maxHeartRate = requireView().findViewById<TextView>(R.id.tv_heart_3).text.toString()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_4).setOnClickListener {
            resetSelectState()
            it.isSelected = true
            selectFormula = 4
            maxHeartRate = requireView().findViewById<TextView>(R.id.tv_heart_4).text.toString()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_5).setOnClickListener {
            resetSelectState()
            it.isSelected = true
            selectFormula = 5
            // Takes whatever is typed at click time, which may be empty or non-numeric; nothing
            // validates it.
            maxHeartRate = requireView().findViewById<EditText>(R.id.et_max_heart).text.toString()
        }

        // Focusing the field selects option 5, so typing a value also switches the choice to the
        // custom entry.
        requireView().findViewById<EditText>(R.id.et_max_heart).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                requireView().findViewById<RelativeLayout>(R.id.rl_formula_5).performClick()
            }
        }

        requireView().findViewById<ImageView>(R.id.btn_dismiss).setOnClickListener{
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.btn_explain).setOnClickListener {
            showPop()
        }

        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Typing after option 5 was selected does not update maxHeartRate, so the field is
            // read again here to pick up the latest text.
            if(selectFormula == 5){
                maxHeartRate = requireView().findViewById<EditText>(R.id.et_max_heart).text.toString()
            }
            listener?.onSelect(maxHeartRate,selectFormula)
            dismiss()
        }
    }

    /**
     * Clearing every row before marking one keeps exactly one row selected at a time.
     */
    private fun resetSelectState(){
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_1).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_2).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_3).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_4).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rl_formula_5).isSelected = false
    }

    private fun showPop(){
        // The explanation is shown as a long toast rather than as a popup.
        ToastUtils.showLong("如您暂时不确定选择哪个公式，可以选择\n公式一这个最经典的计算最大心率公式")
    }

    /**
     * The listener is only read when confirm is pressed, so it can be set before or after the
     * sheet is shown.
     */
    fun setOnMaxHeartRateListener(listener: OnMaxHeartRateListener?){
        this.listener = listener
    }

    interface OnMaxHeartRateListener{
        /**
         * heart is the value as text, not parsed. formula is the selected option number, with 5
         * meaning a typed value.
         */
        fun onSelect(heart:String,formula:Int)
    }
}
