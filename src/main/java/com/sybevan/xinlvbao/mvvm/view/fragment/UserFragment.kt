/*
 * Shows the user's profile page and lets the user change the avatar. Each resume redraws the
 * avatar and nickname from stored values, and the rows open settings, profile details and a
 * heart-rate screen. Tapping the avatar opens the system image picker with request code 111.
 * onActivityResult reads the picked image into memory and uploads it as the "img" part, and a
 * successful upload passes the returned URL to set_info. set_info saves the URL on the server, and
 * only after that does it update the local copies and the shown image.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider
import com.sybevan.xinlvbao.mvvm.view.activity.HrShowActivity
import com.sybevan.xinlvbao.mvvm.view.activity.SettingActivity
import com.sybevan.xinlvbao.mvvm.view.activity.UserInfoActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.widget.CornerImageView
import com.sybevan.xinlvbao.widget.TypefaceTextView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import zzw.library.MyApp
import zzw.library.bean.ImgBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil
import java.io.File
import java.io.IOException
import java.io.InputStream

class UserFragment : BaseFragment() {

    private val TAG = "UserFragment"

    /**
     * Applies the same status-bar styling as initView each time the fragment is shown again: the
     * title bar is R.id.ll and the status bar uses dark icons.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                    .titleBar(view?.findViewById<View>(R.id.ll))
                    .statusBarDarkFont(true)
                    .init()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh when the view does not exist yet, because requireView would throw
        // then.
        if (view?.findViewById<View>(R.id.iv_avatar) != null) {
            OtherUtils.showAvater(activity, requireView().findViewById(R.id.iv_avatar))
            // The nickname is read from the "nickname" preference, not from the server, so a
            // change saved elsewhere shows up on the next resume.
            requireView().findViewById<TypefaceTextView>(R.id.tv_name).text = PreferenceUtils.getString("nickname")
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
                .titleBar(view?.findViewById<View>(R.id.ll))
                .statusBarDarkFont(true)
                .init()
        UserInfoProvider.getUserInfo()

        requireView().findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            startActivity(Intent(activity, SettingActivity :: class.java))
        }
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_base_info).setOnClickListener {
            UserInfoActivity.startActivity(context!!, true)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_body).setOnClickListener {
            startActivity(Intent(activity, HrShowActivity :: class.java))
        }

        requireView().findViewById<CornerImageView>(R.id.iv_avatar).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            // Request code 111 must match the check in onActivityResult, or the picked image is
            // ignored.
            startActivityForResult(intent, 111)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick ends here and nothing is uploaded.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // Only the picker request that came back with a URI is handled.
        if (requestCode == 111 && data != null && data.data != null) {
            //在相册里面选择好相片之后调回到现在的这个activity中
            val uri = data.data!!
            var inputStream: InputStream?
            try {
                inputStream = context!!.contentResolver.openInputStream(uri)
                // openInputStream can return null, and in that case nothing is uploaded.
                if (inputStream == null) return
                // The whole stream is read and closed. The picked image is held in memory and sent
                // as raw bytes rather than as a file.
                val bytes = inputStream.use { it.readBytes() }
                val requestBody =  RequestBody.create(MediaType.parse("multipart/form-data"), bytes)
                // The part is named "img", and the URI's path is used as its file name.
                val image = MultipartBody.Part.createFormData("img", uri.path, requestBody)

                val observable  = MyApp.app().bpService.upload_image(image).compose(RxUtil.io2main())
                observable.subscribe(object : BaseObserver<RowsWrapper<ImgBean>>(disposable) {
                    override fun onComplete() {
                    }

                    override fun onNext(response: RowsWrapper<ImgBean>) {
                        // The uploaded image's URL goes on to set_info, so the avatar changes only
                        // after both requests succeed.
                        set_info(response.data!!.url)
                    }

                    // A failed upload is dropped silently, and the current avatar stays.
                    override fun onError(e: Throwable) {
                    }
                })

            } catch (e: IOException) {
                // If reading the image fails, the error is only printed and no request is sent.
                e.printStackTrace()
            }

        }
    }

    /**
     * Does the same upload as onActivityResult but streams from a file path. An empty path, or a
     * path that is not an existing regular file, only logs a message and sends nothing.
     */
    fun upload_image(path: String) {
        if (TextUtils.isEmpty(path)) { //判断路径是否为空
            Log.v("zzw", "路径为空")
        } else {
            val file = File(path)
            if (file.exists() && file.isFile()) {
                //获取到file之后进行的逻辑操作，一般是转换成requestBody,然后文件上传
                val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                val image = MultipartBody.Part.createFormData("img", file.getName(), requestBody)

                val observable  = MyApp.app().bpService.upload_image(image).compose(RxUtil.io2main())
                observable.subscribe(object : BaseObserver<RowsWrapper<ImgBean>>(disposable) {
                    override fun onComplete() {
                    }

                    override fun onNext(response: RowsWrapper<ImgBean>) {
                        set_info(response.data!!.url)
                    }

                    override fun onError(e: Throwable) {
                    }
                })


            } else {
                Log.v("zzw", "文件不存在")
            }
        }
    }

    /**
     * Sends only avatar_url. The stored preference, the stored profile and the avatar image change
     * only after the server accepts it.
     */
    fun set_info(path: String) {
        val data = JSONObject()
        data.put("avatar_url", path)

        val observable  = MyApp.app().bpService.set_info(data).compose(RxUtil.io2main())
        observable.subscribe(object : BaseObserver<RowsWrapper<List<String>>>(disposable) {
            override fun onComplete() {
            }

            override fun onNext(response: RowsWrapper<List<String>>) {
                PreferenceUtils.putString("avatar_url", path)
                // The stored profile is updated only when one exists. If getUserInfo returns null,
                // only the preference changes.
                UserInfoProvider.getUserInfo()?.let { it.avatar = path; UserInfoProvider.saveUserInfo(it) }
                // view can be null when the response arrives after the fragment's view is gone.
                OtherUtils.showAvater(activity, view?.findViewById<ImageView>(R.id.iv_avatar))
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun initObserver() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }
}
