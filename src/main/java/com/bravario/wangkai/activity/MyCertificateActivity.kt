/*
 * Shows the signed-in user's certificates in a list and lets each row open a preview or save the
 * certificate image. onCreate hands the adapter the same arrayList that later receives the
 * results. It then requests the certificates for the current account and domain on the io
 * scheduler and handles the result on the main thread. Results are appended to that shared list
 * and shown after notifyDataSetChanged. Row buttons go through onItemChildClick, which uses the
 * clicked position as an index into arrayList.
 */
package com.bravario.wangkai.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.bravario.R
import com.bravario.activity.TitleBarActivity
import com.bravario.adapter.MyCertificateAdapter
import com.bravario.overal.AppStore
import com.bravario.utils.BitmapUtils
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.bean.MyCertificateItemBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class MyCertificateActivity : TitleBarActivity(), OnItemChildClickListener {

    private var recyclerView: RecyclerView? = null
    /**
     * The adapter holds this list by reference, so both its rows and the click positions index
     * into it.
     */
    private var arrayList = ArrayList<MyCertificateItemBean>()
    private var adapter: MyCertificateAdapter? = null
    private var none: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMyContentView(R.layout.activity_my_certificate)
        setTitle("我的证书")
        setLeftDrawable(R.drawable.ic_back)
        initView()
        adapter = MyCertificateAdapter(R.layout.adapter_my_certificate, arrayList)
        // Only the preview and download views report child clicks, and both are handled in
        // onItemChildClick.
        adapter!!.addChildClickViewIds(R.id.preview, R.id.download)
        adapter!!.setOnItemChildClickListener(this)
        recyclerView?.adapter = adapter
        arrayList.clear()
        ApiClient.api.getMyCertificate(AppStore.getUserAccount(), AppStore.user.data.domainCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<MyCertificateItemBean>>() {
                override fun onSuccess(myCertificateItemBeans: List<MyCertificateItemBean>) {
                    // An empty result only reveals the placeholder view; nothing here hides it
                    // again when a later result is not empty.
                    if (myCertificateItemBeans.isEmpty()) {
                        none?.visibility = View.VISIBLE
                        return
                    }
                    arrayList.addAll(myCertificateItemBeans)
                    adapter!!.notifyDataSetChanged()
                }
            })
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        none = findViewById(R.id.none)
    }

    override fun initData() {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.preview -> {
                val intent =
                    Intent(this, CertificatePreviewActivity::class.java)
                // The exam id of the clicked row is the only value passed to the preview screen.
                intent.putExtra("examId", arrayList!![position].examid)
                startActivity(intent)
            }
            R.id.download -> {
                ApiClient.api.getMyCertificateDownload(AppStore.getUserAccount(), arrayList!![position].examid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ResponseBody>() {
                        override fun onSuccess(responseBody: ResponseBody) {
                            // The whole response body is read into memory and decoded as a bitmap,
                            // which BitmapUtils then saves using this activity as the context.
                            val bitmapFromByte = BitmapUtils.getBitmapFromByte(responseBody.bytes());
                            BitmapUtils.saveBitmap(this@MyCertificateActivity, bitmapFromByte);
                        }
                    })
            }
        }
    }
}
