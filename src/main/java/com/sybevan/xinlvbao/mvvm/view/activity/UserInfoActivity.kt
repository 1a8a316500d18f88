/*
 * A profile screen where the user sets a nickname, height, weight, birthday, gender and maximum
 * heart rate. The IS_MODIFY extra picks the mode. In edit mode the back button is shown and
 * get_info loads the server values into the labels and picker positions. Each picker or dialog
 * writes both the working userInfo and its label. Confirm validates the labels and then userInfo,
 * saves userInfo locally and calls set_info. A successful upload stores the nickname and gender in
 * preferences and closes the screen, first opening the entrance screen during first-time setup.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.mvvm.view.dialog.MaxHeartRateSheetDialogFragment
import com.sybevan.xinlvbao.utils.AgeUtils
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.DateUtils
import com.sybevan.xinlvbao.utils.OtherUtils

import java.util.Calendar

import zzw.library.MyApp
import zzw.library.bean.LoginBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

class UserInfoActivity : BaseActivity() {

    /**
     * True when opened to edit an existing profile: the back button shows, server values are
     * loaded, and a successful save only finishes; false means first-time setup, where success
     * also opens the entrance screen.
     */
    private var isModify = false
    /**
     * Working copy that the pickers, the nickname result and the heart-rate dialog write into,
     * that confirm validates and that set_info uploads; it is assigned in initView.
     */
    lateinit var userInfo: UserInfoEntity

    /**
     * Filled with 10..300 in initView, so a height h sits at index h - 10.
     */
    private val heightOptions = ArrayList<Int>()
    private val weightOptions = ArrayList<String>()
    /**
     * One decimal list for each entry of weightOptions, so both lists have the same length for the
     * linked picker columns.
     */
    private val weightTwoOptions: MutableList<List<String>> = ArrayList()
    private val genderOptions = arrayListOf("男", "女")
    private var genderIndex = 0

    /**
     * Matched in onActivityResult to pick out the nickname editor's reply.
     */
    private val nicknameRequestCode = 1

    /**
     * Starting picker positions: 160 means 170 cm and 60 means 65 kg, because the lists start at
     * 10 and 5.
     */
    private var heightIndex = 160
    private var weightIndex = 60

    /**
     * Initial date of the birthday picker; it is replaced by the server birthday or by each pick.
     */
    private var selectDate = DateUtils.toCalendar("1990年01月01日") // 当前选中时间

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.include)).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tv_title).text = "设置"

        // A missing intent or extra counts as first-time setup.
        isModify = intent?.getBooleanExtra(IS_MODIFY, false) ?: false
        findViewById<ImageView>(R.id.btn_back).visibility = if (isModify) View.VISIBLE else View.GONE

        if (isModify){
            get_info()
        }

        // get_info() runs asynchronously and only fills the views and picker indices, and userInfo's
        // gender only when it is empty. The other values on screen can therefore come from the
        // server while userInfo still comes from the local provider, which is why confirm checks both.
        userInfo = UserInfoProvider.getUserInfo() ?: UserInfoEntity()

        // Index 0 is 10 cm and index 290 is 300 cm.
        for (i in 10..300) {
            heightOptions.add(i)
        }


        // 体重小数部分 .0 ~ .9，每个整数公斤共用
        val twoWeight = ArrayList<String>()
        for (i in 0..9) {
            twoWeight.add(".$i")
        }
        // Whole kilograms 5..150, each paired with the shared list of decimals.
        for (i in 5..150) {
            weightOptions.add(i.toString())
            weightTwoOptions.add(twoWeight)
        }


    }

    /**
     * Loads the saved profile from the server into the labels and updates heightIndex,
     * weightIndex, genderIndex and selectDate so the pickers open on those values. Errors are
     * ignored and leave the fields as they were.
     */
    fun get_info() {
        MyApp.app().bpService.get_info().compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<LoginBean>>(disposable) {
            override fun onNext(response: RowsWrapper<LoginBean>) {

                val userinfo= response.data.userinfo

                findViewById<TextView>(R.id.tv_nickname_value).text=userinfo.nickname
                if(!TextUtils.isEmpty(userinfo.height)) {
                    findViewById<TextView>(R.id.tv_height_value).text=userinfo.height+"厘米"
                    // Converts centimetres to a picker index; for example "175" gives 165.
                    heightIndex=userinfo.height.toInt()-10
                }
                if(!TextUtils.isEmpty(userinfo.weight)) {
                    findViewById<TextView>(R.id.tv_weight_value).text=userinfo.weight+"公斤"
                    // Turns the weight into a whole number through OtherUtils.doubleToInt and
                    // shifts it by the list start, so a result of 70 gives index 65.
                    weightIndex=OtherUtils.doubleToInt(userinfo.weight)-5
                }
                // Zero or below leaves the label blank, so confirm will ask for a value.
                if(userinfo.heart_rate>0) {
                    findViewById<TextView>(R.id.tv_max_heart_rate_value).text=userinfo.heart_rate.toString()
                }

                // Any value other than 男, including an empty one, makes the gender picker start on
                // 女.
                genderIndex = if ("男"==userinfo.sex_name) 0 else 1

                if(!TextUtils.isEmpty(userinfo.birthday_format)) {
                    selectDate= DateUtils.toCalendar(userinfo.birthday_format)
                }
                // Set even when empty, which leaves the birthday label blank.
                findViewById<TextView>(R.id.tv_birthday_value).text=userinfo.birthday_format

                // A shown 男 or 女 makes the gender listener refuse any further change.
                findViewById<TextView>(R.id.tv_gender_value).text=userinfo.sex_name
                // The shown gender locks the picker, so an empty local one takes it.
                if (userInfo.gender.isEmpty()) userInfo.gender = userinfo.sex_name
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_nickname).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("KEY_NICK_NAME", findViewById<TextView>(R.id.tv_nickname_value).text.toString())
            bundle.putString("KEY_EDIT_TYPE", "EDIT_NICK_NAME")
            EditActivity.startActivity(this@UserInfoActivity, bundle, nicknameRequestCode)
        }

        // Each tap builds a new picker that opens at heightIndex; a pick writes userInfo.height,
        // the label, and heightIndex for the next opening.
        findViewById<ConstraintLayout>(R.id.cl_height).setOnClickListener {

            //条件选择器
            val pvOptions = OptionsPickerBuilder(
                this
            ) { options1, option2, options3, v ->
                userInfo.height = heightOptions[options1].toString()
                findViewById<TextView>(R.id.tv_height_value).text = "${userInfo.height}厘米"
                heightIndex = options1
            }
                .setSelectOptions(heightIndex)
                .setLabels("厘米", "", "")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setSubmitText("确定")
                .setCancelText("取消")
                .build()

            pvOptions.setPicker(heightOptions)
            //弹出选择器
            pvOptions.show()
        }

        // Two linked columns hold whole kilograms and a decimal, so picking 65 and .3 stores
        // "65.3"; weightIndex keeps only the first column's position.
        findViewById<ConstraintLayout>(R.id.cl_weight).setOnClickListener {
            //条件选择器
            val pvOptions = OptionsPickerBuilder(
                this
            ) { options1, option2, options3, v ->
                userInfo.weight = weightOptions[options1]+weightTwoOptions[options1][option2]
                findViewById<TextView>(R.id.tv_weight_value).text = "${userInfo.weight}公斤"
                weightIndex = options1
            }
                .setSelectOptions(weightIndex)
                .setLabels("", "公斤", "")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setSubmitText("确定")
                .setCancelText("取消")
                .build()

            pvOptions.setPicker(weightOptions, weightTwoOptions)
            //弹出选择器
            pvOptions.show()
        }

        // Calendar is lenient here, so day 0 of January rolls back to 31 December of the year
        // before, and the allowed range runs from 1899-12-31 to 2020-12-31.
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 0)
        val endDate = Calendar.getInstance()
        endDate.set(2021, 0, 0)

        findViewById<ConstraintLayout>(R.id.cl_birthday).setOnClickListener {
            //时间选择器
            val pvTime = TimePickerBuilder(
                this
            ) { date, v ->//选中事件回调
                userInfo.birthday = DateUtils.formatDate(date)
                findViewById<TextView>(R.id.tv_birthday_value).text = userInfo.birthday
                // Parsing the stored string again lets the next opening start on the chosen date.
                selectDate = DateUtils.toCalendar(userInfo.birthday)


            }
                .setRangDate(startDate, endDate)
                .setDate(selectDate)
                .setSubmitText("确定")
                .setCancelText("取消")
                .build()
            pvTime.show()
        }

        findViewById<ConstraintLayout>(R.id.cl_gender).setOnClickListener {

            // Gender can be chosen only once. Any shown 男 or 女, whether it came from the server or
            // from an earlier pick, blocks the picker.
            if ("男" == findViewById<TextView>(R.id.tv_gender_value).text.toString() ||
                "女" == findViewById<TextView>(R.id.tv_gender_value).text.toString()
            ) {
                ToastUtils.showLong("性别一旦确定不可修改")
                return@setOnClickListener
            }

            //条件选择器
            val pvOptions = OptionsPickerBuilder(
                this
            ) { options1, option2, options3, v ->
                userInfo.gender = genderOptions[options1]
                findViewById<TextView>(R.id.tv_gender_value).text = userInfo.gender
            }
                .setSelectOptions(genderIndex)
                .setTitleText("性别一旦确定不可修改")
                .setSubmitText("确定")
                .setCancelText("取消")
                .build()

            pvOptions.setPicker(genderOptions)
            //弹出选择器
            pvOptions.show()
        }

        // Age is needed for the dialog, so this checks userInfo.birthday rather than the label; a
        // birthday that came only from the server does not count.
        findViewById<ConstraintLayout>(R.id.cl_max_heart_rate).setOnClickListener {

            if (userInfo.birthday.isEmpty()) {
                ToastUtils.showLong("请先填写出生年月")
                return@setOnClickListener
            }

            val age = AgeUtils.getAge(userInfo.birthday)
            val selectFormula = userInfo.selectformula
            val maxHeartRate = userInfo.max_heart_rate.toString()
            // The dialog gets the age, the last formula choice and the current rate as text; its
            // onSelect writes the chosen rate and formula back.
            val maxHeartRateDialog = MaxHeartRateSheetDialogFragment(age, selectFormula, maxHeartRate)
            maxHeartRateDialog.setOnMaxHeartRateListener(object :
                MaxHeartRateSheetDialogFragment.OnMaxHeartRateListener {
                override fun onSelect(heart: String, formula: Int) {
                    userInfo.max_heart_rate = heart.toInt()
                    userInfo.selectformula = formula
                    findViewById<TextView>(R.id.tv_max_heart_rate_value).text = heart
                }
            })
            maxHeartRateDialog.show(supportFragmentManager, "MaxHeartRateSheetDialogFragment")
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {

            // Checks run in screen order and stop at the first gap, showing one toast; the label
            // checks come first, then the same fields on userInfo.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_nickname_value).text.toString())) {
                ToastUtils.showLong("请填写昵称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_height_value).text.toString())) {
                ToastUtils.showLong("请填写身高")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_weight_value).text.toString())) {
                ToastUtils.showLong("请填写体重")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday_value).text.toString())) {
                ToastUtils.showLong("请填写出生年月")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_gender_value).text.toString())) {
                ToastUtils.showLong("请填写性别")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_max_heart_rate_value).text.toString())) {
                ToastUtils.showLong("请填写最大心率")
                return@setOnClickListener
            }

            if (userInfo.nickname.isEmpty()) {
                ToastUtils.showLong("请填写昵称")
                return@setOnClickListener
            }
            if (userInfo.height.isEmpty()) {
                ToastUtils.showLong("请填写身高")
                return@setOnClickListener
            }
            if (userInfo.weight.isEmpty()) {
                ToastUtils.showLong("请填写体重")
                return@setOnClickListener
            }
            if (userInfo.birthday.isEmpty()) {
                ToastUtils.showLong("请填写出生年月")
                return@setOnClickListener
            }
            if (userInfo.gender.isEmpty()) {
                ToastUtils.showLong("请填写性别")
                return@setOnClickListener
            }
            // A rate of zero or below is rejected.
            if (userInfo.max_heart_rate <= 0) {
                ToastUtils.showLong("请填写最大心率")
                return@setOnClickListener
            }

            // Saved locally before the request, so the local copy keeps the edits even if the
            // upload fails and the screen stays open.
            UserInfoProvider.saveUserInfo(userInfo)
            set_info()

        }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

    }


    /**
     * Only the nickname editor's result is handled. resultCode is not checked, and a missing
     * intent or extra leaves the nickname unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == nicknameRequestCode) {
            val nickname = data?.getStringExtra("KEY_NICK_NAME") ?: return
            findViewById<TextView>(R.id.tv_nickname_value).text = nickname
            userInfo.nickname=nickname
        }
    }

    /**
     * Builds the upload from userInfo, not from the labels; the birthday is converted by
     * OtherUtils.changeBirthday before sending.
     */
    fun set_info() {
        val json = JSONObject()
        json.put("nickname", userInfo.nickname)
        json.put("height", userInfo.height)
        json.put("weight", userInfo.weight)
        Log.v("zzw",userInfo.birthday+" change "+OtherUtils.changeBirthday(userInfo.birthday))
        json.put("birthday", OtherUtils.changeBirthday(userInfo.birthday))
        // Sex is sent as a code: 1 for 男 and 2 for any other value.
        json.put("sex", if("男" == userInfo.gender) 1 else 2)
        json.put("heart_rate", userInfo.max_heart_rate)

        MyApp.app().bpService.set_info(json).compose(RxUtil.io2main()).subscribe(object : BaseObserver<RowsWrapper<List<String>>>(disposable) {
            override fun onNext(response: RowsWrapper<List<String>>) {
                // Nickname and gender are copied into preferences only after the server accepts
                // the upload.
                PreferenceUtils.putString("nickname", userInfo.nickname)
                PreferenceUtils.putString("sex_name", userInfo.gender)
                // First-time setup continues to the entrance screen; both modes then close this
                // screen.
                if (!isModify) {
                    toEntra()
                }
                finish()
            }

            override fun onError(e: Throwable) {
                // On failure the error message is shown and the screen stays open for another try.
                ToastUtils.showLong(e.message)
            }

            override fun onComplete() {
            }

        })

    }

    fun toEntra() {
        EntranceActivity.startActivity(this)
    }

    companion object {
        private const val IS_MODIFY = "IS_MODIFY"

        /**
         * Opens the screen in edit mode when isModify is true, and in first-time setup mode
         * otherwise.
         */
        fun startActivity(context: Context, isModify: Boolean) {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra(IS_MODIFY, isModify)
            context.startActivity(intent)
        }
    }
}
