/*
 * Shows a bundled HTML page in the wv WebView, chosen by the integer TYPE extra. A value of 1
 * loads user.html and sets the title; any other value, or no extra, loads privacy.htm.
 * openFileReader passes a local flag and a JSON menuData holding the package name to
 * QbSdk.openFileReader. copyAssetAndWrite copies an asset into cacheDir under a target name.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.android.synthetic.main.activity_file.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileActivity :BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_file
    }

    override fun initView(savedInstanceState: Bundle?) {
        wv.settings.javaScriptEnabled=true
        if(intent.getIntExtra("TYPE",0)==1) {
            titleLayout.setTitle("用户协议")
            wv.loadUrl("file:///android_asset/user.html");
        } else {
            wv.loadUrl("file:///android_asset/privacy.htm")
        }
    }

    override fun initListener() {

    }
    override fun onDestroy() {
        super.onDestroy()
    }

    fun openFileReader(context: Context, pathName: String) {
        val params: HashMap<String, String> = HashMap<String, String>()

        params["local"] = "true"

        val menuData = JSONObject()
        try {
            menuData.put("pkgName", context.applicationContext.packageName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        params["menuData"] = menuData.toString()

        QbSdk.getMiniQBVersion(context)
        //open
        QbSdk.openFileReader(context, pathName, params, object : ValueCallback<String?> {
            override fun onReceiveValue(s: String?) {
                Log.d("PrivacyServeActivity", "onReceiveValue:$s")
            }
        })
    }
    //copy assets下的路径到本地硬盘
    private fun copyAssetAndWrite(fileName: String, targetName: String): Boolean {
        try {
            val cacheDir = cacheDir

            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            val outFile = File(cacheDir, targetName)
            // A new file starts empty. An existing file longer than 10 bytes returns true without
            // reading the asset, so a file of 10 bytes or less is copied over again from the
            // start.
            if (!outFile.exists()) {

                val res = outFile.createNewFile()

                if (!res) {
                    return false
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true
                }
            }
            val ins = assets.open(fileName)
            val fos = FileOutputStream(outFile)

            // Copies in 1024-byte chunks and writes only byteCount bytes each time; for example, a
            // 2500-byte asset is written as 1024, 1024 and 452.
            val buffer = ByteArray(1024)
            var byteCount = ins.read(buffer)
            while (byteCount != -1) {
                fos.write(buffer, 0, byteCount)
                byteCount = ins.read(buffer)
            }

            fos.flush()
            ins.close()
            fos.close()
            return true

        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }
}
