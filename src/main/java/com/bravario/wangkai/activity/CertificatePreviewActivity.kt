/*
 * Certificate screen: it sets up the title bar and asks the API for the signed-in account's
 * certificate for one exam. Once the body arrives, its bytes are decoded into the ImageView.
 */
package com.bravario.wangkai.activity

import android.os.Bundle
import android.widget.ImageView
import com.bravario.R
import com.bravario.activity.TitleBarActivity
import com.bravario.overal.AppStore
import com.bravario.utils.BitmapUtils
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Shows one certificate (extra "examId"): the image getMyCertificateDownload answers for that exam.
 */
class CertificatePreviewActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMyContentView(R.layout.activity_certificate_preview)
        setTitle("证书预览")
        setLeftDrawable(R.drawable.ic_back)
        val certificate = findViewById<ImageView>(R.id.certificate)
        // A missing examId extra is sent as an empty string. The request runs on the io scheduler
        // and the callback on the main thread, where views may be touched.
        ApiClient.api.getMyCertificateDownload(AppStore.getUserAccount(), intent.getStringExtra("examId") ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onSuccess(responseBody: ResponseBody) {
                    // The body is read whole into a byte array and handed to
                    // BitmapUtils.getBitmapFromByte for decoding.
                    certificate.setImageBitmap(BitmapUtils.getBitmapFromByte(responseBody.bytes()))
                }
            })
    }
}
