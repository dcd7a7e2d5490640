/*
 * Shows one category's news in a pull-to-refresh list, fetching pages of ten from the news API and
 * appending each page to newsBeans, which is then handed whole to the adapter. When this
 * fragment's category id equals the id of the first entry in HomeFragment.categoryBeans, a header
 * with a headline banner is shown and filled by a separate request; otherwise the header is
 * hidden. Refresh resets to page 1 and clears the list before fetching. Load more advances the
 * page until page * 10 reaches the total the server reported. Tapping a row stores its id in
 * ObjectBox once and opens NewsDetailActivity, and tapping a banner opens the same screen.
 */
package com.bravario.wangkai.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bravario.R
import com.bravario.databinding.FragmentHomeTabBinding
import com.bravario.wangkai.activity.NewsDetailActivity
import com.bravario.wangkai.adapter.HomeAdapter
import com.bravario.wangkai.adapter.HomeBannerAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseFragment
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.base.ObjectBox
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.HomeIdBean
import com.bravario.wangkai.bean.NewsBean
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeTabFragment : BaseFragment<FragmentHomeTabBinding>, OnBannerListener<NewsBean>,
    OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Item count from the last news response; onLoadMore compares it with page * 10 to decide
     * whether another page exists.
     */
    private var total=0
    /**
     * 1-based page index sent with each news request; the page size is fixed at 10.
     */
    private var page = 1
    /**
     * Read from the arguments on every access, so requireArguments throws if no arguments were
     * set.
     */
    val categoryId: Int
        get() = requireArguments().getInt("categoryId")
    private var head = false
    /**
     * Holds every page loaded so far; the adapter receives this whole list after each response, so
     * clearing it is what drops old rows.
     */
    private val newsBeans = arrayListOf<NewsBean>()
    /**
     * Null if the fragment has no context on first access; the banner then gets a null adapter and
     * getHeadlines skips setting data through the safe call.
     */
    private val homeBannerAdapter by lazy {
        context?.let {
            HomeBannerAdapter(null, it)
        }
    }
    /**
     * Inflated once on first use and shared by the adapter, which shows it as a header, and by
     * initData and onResume, which toggle its visibility; the fragment is registered as the
     * banner's lifecycle observer and click listener.
     */
    private val headerView by lazy {
        layoutInflater.inflate(R.layout.home_item_tab, null).apply {
            findViewById<Banner<NewsBean, HomeBannerAdapter>>(R.id.banner1).apply {
                setAdapter(homeBannerAdapter)
                addBannerLifecycleObserver(this@HomeTabFragment)
                indicator = CircleIndicator(this@HomeTabFragment.context)
                setOnBannerListener(this@HomeTabFragment)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home_tab
    }

    /** The system recreates the fragment through this one, with the arguments that hold the id. */
    constructor()

    /**
     * The id goes into the arguments bundle rather than a field, and the categoryId getter reads
     * it back from there.
     */
    constructor(categoryId: Int) {
        arguments = Bundle().apply { putInt("categoryId", categoryId) }
        this.head = false
    }

    private val adapter by lazy {
        HomeAdapter().apply {
            addHeaderView(headerView)
            isUseEmpty = true
            setEmptyView(R.layout.empty_view)
            setOnItemClickListener(this@HomeTabFragment)
        }
    }

    /**
     * Returned to BaseFragment; neither constructor here ever sets it to true.
     */
    override fun getHead(): Boolean {
        return head
    }

    override fun initView() {
        binding.recyclerView.adapter = adapter
        adapter.isUseEmpty = true
        adapter.setEmptyView(R.layout.empty_view)
        binding.refresh.setRefreshHeader(ClassicsHeader(context))
        binding.refresh.setRefreshFooter(ClassicsFooter(context))
        binding.refresh.setOnRefreshListener(this)
        binding.refresh.setOnLoadMoreListener(this)
    }

    override fun initData() {
        // Example: with category ids [3, 7], the fragment for 3 shows the banner and loads
        // headlines, while the fragment for 7 hides the header; the news list loads in both cases.
        if (HomeFragment.categoryBeans != null && HomeFragment.categoryBeans!!.isNotEmpty() && categoryId == HomeFragment.categoryBeans!![0].id) {
            headerView.visibility = View.VISIBLE
            getHeadlines()
        } else {
            headerView.visibility = View.GONE
        }
        getNewsList()
    }

    override fun onResume() {
        super.onResume()
        if (HomeFragment.categoryBeans != null && HomeFragment.categoryBeans!!.isNotEmpty() && categoryId == HomeFragment.categoryBeans!![0].id) {
            // Headlines are fetched again only if the header was hidden before, so resuming an
            // already visible first tab keeps the current banner data.
            if (headerView.visibility != View.VISIBLE) {
                headerView.visibility = View.VISIBLE
                getHeadlines()
            }
        } else {
            headerView.visibility = View.GONE
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The NewsBean at the tapped position; its id is what gets stored and passed on.
        val serviceId = this.adapter.getItem(position)
        // Store the id only if it is not saved yet
        var flag = true
        // Scans every stored entry, so an id that is already present is not added a second time.
        ObjectBox.homeIdBean.all.forEach {
            if (it.serviceId==serviceId.id){
                flag=false
            }
        }
        if (flag){
            ObjectBox.homeIdBean.put(HomeIdBean(serviceId = serviceId.id))
        }
        this.adapter.notifyDataSetChanged()
        val intent = Intent(context, NewsDetailActivity::class.java)
            .apply {
                putExtra("id", serviceId.id)
            }
        startActivity(intent)
    }

    override fun OnBannerClick(data: NewsBean, position: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
            .apply {
                putExtra("id", data.id)
            }
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting the page and emptying the list before the fetch makes the response replace the
        // shown rows instead of extending them.
        page = 1
        newsBeans.clear()
        getNewsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with total 25, at page 2 the check 20 >= 25 fails, so page 3 is fetched; at
        // page 3 the check 30 >= 25 passes, so the footer reports no more data and no request is
        // made.
        if (page * 10 >= total){
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        page += 1
        getNewsList()
    }

    private fun getNewsList() {
        // The page size of 10 must match the 10 used in onLoadMore's end-of-list check.
        ApiClient.api.getNewsList("news", categoryId, "", page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<List<NewsBean>>>() {
                // Both the refresh and the load-more indicators are finished, whichever action
                // started this request.
                override fun onSuccess(t: BaseBean<List<NewsBean>>) {
                    total=t.total
                    newsBeans.addAll(t.data)
                    adapter.setList(newsBeans)
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()
                }
            })
    }

    private fun getHeadlines() {
        // Headlines always request the first page of ten with category 0, whatever this tab's
        // categoryId is.
        ApiClient.api.getNewsList("headlines", 0, "", 1, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<List<NewsBean>>() {
                override fun onNextSuccess(t: List<NewsBean>) {
                    homeBannerAdapter?.setDatas(t)
                }
            })

    }

}
