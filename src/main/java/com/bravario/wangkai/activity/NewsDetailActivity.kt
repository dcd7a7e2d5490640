/*
 * Displays one news article fetched by its id and offers to share its link. initData sends a
 * single detail request. Its result fills the title, source, author and HTML body, and stores the
 * share link that the share button uses later. Activity results are forwarded to the UMeng share
 * SDK so that the share flows it starts can finish.
 */
package com.bravario.wangkai.activity

import android.content.Intent
import android.text.Html
import android.view.View
import com.zalravan.law.utils.share.ShareUtil
import com.bravario.R
import com.bravario.databinding.ActivityNewsDetailBinding
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseTestActivity
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.NewDetailBean
import com.bravario.wangkai.utils.ImageGetterUtils
import com.umeng.socialize.UMShareAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsDetailActivity : BaseTestActivity<ActivityNewsDetailBinding>() {

    private val id by lazy {
        // Read lazily on first use, when the intent is already available; a missing extra gives 0,
        // which is still sent to the API.
        intent.getIntExtra("id", 0)
    }

    private var shareUrl: String? = null

    override fun getContentView() = R.layout.activity_news_detail

    override fun getHead() = false

    override fun initView() {
        setActionBarHeight(binding.headView)
    }

    override fun initData() {
        getNewsDetail()
    }

    fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> {
                finish()
            }
            // shareUrl stays null until the detail request succeeds, so sharing before then passes
            // null to ShareUtil.
            R.id.shape -> {
                val shareUtil = ShareUtil(this)
                shareUtil.share(
                    null,
                    ShareUtil.HORIZONTAL,
                    "分享",
                    shareUrl
                )
            }
        }
    }

    private fun getNewsDetail() {
        ApiClient.api.getNewsDetail(id, "fx")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<NewDetailBean>() {
                override fun onNextSuccess(t: NewDetailBean) {
                    shareUrl = t.shareUrl
                    binding.title.text = t.title
                    binding.completeTitle.text = "来源：" + t.completeTitle
                    binding.subTitle.text = "作者：" + t.subTitle
                    // Renders the article HTML, with MyImageGetter supplying the inline images for
                    // the content TextView; no tag handler is given, so unknown tags are ignored.
                    binding.content.text =
                        Html.fromHtml(t.content, ImageGetterUtils.MyImageGetter(this@NewsDetailActivity, binding.content), null)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
