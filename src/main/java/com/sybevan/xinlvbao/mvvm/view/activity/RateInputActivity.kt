/*
 * Lets the user set a measurement on one of two ruler widgets, pick a date and time, and post them
 * with record_add. The TYPE extra chooses the title, the unit and the ruler shown: types 2, 3, 4
 * and 6 show rulerTwo, and other types keep the layout's defaults with ruler. Both rulers write
 * into tvValue, and record_add submits that text, so the value sent is whatever the last scale
 * change wrote. The date and time labels start at the current moment and can be changed through
 * pickers capped at now.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.OtherUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_rate_input.*

import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil
import zzw.library.util.ToastUtil

class RateInputActivity : BaseActivity() {

    /**
     * Set from the TYPE extra in initView and read again by record_add to build the record type.
     */
    var type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_rate_input
    }

    override fun initListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("TYPE",0)

        // Both rulers span 30 to 200 and start at 60; type 6 later replaces this with 0 to 100
        // starting at 10.
        ruler.setMinIndex(30.0)
        ruler.setMaxIndex(200.0)
        ruler.setNowIndex(60.0)
        rulerTwo.setMinIndex(30.0)
        rulerTwo.setMaxIndex(200.0)
        rulerTwo.setNowIndex(60.0)
        // Only a nonzero DATA extra moves the rulers, because 0.0 is also the default returned
        // when the extra is missing.
        if(intent.getDoubleExtra("DATA",0.0)!=0.0){
            ruler.setNowIndex(intent.getDoubleExtra("DATA",0.0))
            rulerTwo.setNowIndex(intent.getDoubleExtra("DATA",0.0))
        }
        ruler.setOnScaleChangeListener {
            // Truncates toward zero, so 72.8 shows as "72", while rulerTwo below shows the full
            // double, such as "72.5".
            tvValue.text = it.toInt().toString()
        }
        rulerTwo.setOnScaleChangeListener {
            tvValue.text = it.toString()
        }

        // INVISIBLE, not GONE, so the hidden ruler still takes its space in the layout.
        if(type==2){
            tvTitle.text = "腰围"
            tvUnit.text = "cm"
            ruler.visibility = View.INVISIBLE
            rulerTwo.visibility = View.VISIBLE
        }

        if(type==3){
            tvTitle.text = "体重"
            tvUnit.text = "公斤"
            ruler.visibility = View.INVISIBLE
            rulerTwo.visibility = View.VISIBLE
        }

        if(type==4){
            tvTitle.text = "臀围"
            tvUnit.text = "cm"
            ruler.visibility = View.INVISIBLE
            rulerTwo.visibility = View.VISIBLE
        }

        if(type==6){
            tvTitle.text = "体脂率"
            tvUnit.text = "%"
            ruler.setMinIndex(0.0)
            ruler.setMaxIndex(100.0)
            ruler.setNowIndex(10.0)
            rulerTwo.setMinIndex(0.0)
            rulerTwo.setMaxIndex(100.0)
            rulerTwo.setNowIndex(10.0)
            ruler.visibility = View.INVISIBLE
            rulerTwo.visibility = View.VISIBLE
        }

        rlDate.setOnClickListener {
            // Only year, month and day columns show, and the range ends at the current time, so a
            // future date cannot be picked.
            var pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                tvDate.text=sdf.format(date)
            }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(null,Calendar.getInstance()).build()
            pvTime.show()
        }
        rlTime.setOnClickListener {
            // Shows hours and minutes only; the chosen time is also logged under the tag "dev"
            // through OtherUtils.getTimeScane.
            var pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                val sdf = SimpleDateFormat("HH:mm")
                tvTime.text=sdf.format(date)
                Log.v("dev", OtherUtils.getTimeScane(date.time))
            }).setType(booleanArrayOf(false, false, false, true, true, false))
                .setRangDate(null,Calendar.getInstance()).build()
            pvTime.show()
        }

        tvSubmit.setOnClickListener {
            record_add()
        }
        // Uses the same patterns as the pickers, so record_add always joins a "yyyy/MM/dd" date
        // with an "HH:mm" time.
        tvDate.text = SimpleDateFormat("yyyy/MM/dd").format(Date())
        tvTime.text = SimpleDateFormat("HH:mm").format(Date())



    }

    fun record_add(){
        // Submits only when neither label equals the compared literal; otherwise a tap does
        // nothing and shows no message.
        if("请选择"!=tvDate.text.toString()&&"请选择"!=tvTime.text.toString()){

            // the record type sent swaps 3 with 4 and 5 with 6
            val recordType = if(type==5){
                6
            }else if(type==6){
                5
            }else if(type==4){
                3
            }else if(type==3){
                4
            }else type
            // The value goes as tvValue's text, so its format depends on which ruler last wrote
            // it, and the time as date, space and time.
            MyApp.app().getBpService().record_add(recordType,tvValue.text.toString(),tvDate.text.toString()+" "+tvTime.text.toString()).compose(
                RxUtil.io2main()
            ).subscribe(object : BaseObserver<RowsWrapper<List<String>>>(disposable) {
                override fun onNext(t: RowsWrapper<List<String>>) {
                    ToastUtil.showMessage("提交成功")
                    // Closes the screen only on success; onError shows a toast and leaves the
                    // entry in place so it can be resubmitted.
                    finish()
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage("提交失败")
                }

            })
        }

    }
}
