/*
 * Runs the home screen: a category tab strip paired with a ViewPager2, plus a banner of hot search
 * titles that opens SearchActivity when tapped. initData starts two RxJava requests that work on
 * the io scheduler and deliver results on the main thread. The category result is first merged
 * into the ObjectBox store. It is then copied into the shared categoryBeans list, and the entries
 * whose type is false become tabs and pages. Tab selection and page selection keep each other in
 * step, and an OK result from ChannelActivity rebuilds the tabs from categoryBeans.
 */
package com.bravario.wangkai.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager2.widget.ViewPager2
import com.androidkun.xtablayout.XTabLayout
import com.bravario.R
import com.bravario.databinding.FragmentHomeBinding
import com.bravario.wangkai.activity.ChannelActivity
import com.bravario.wangkai.activity.SearchActivity
import com.bravario.wangkai.adapter.HomeMarqueeAdapter
import com.bravario.wangkai.adapter.HomeTabViewPager2Adapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseFragment
import com.bravario.wangkai.base.ObjectBox
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.CategoryBean
import com.bravario.wangkai.bean.HotTitleBean
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.youth.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeFragment : BaseFragment<FragmentHomeBinding>(), XTabLayout.OnTabSelectedListener,
    View.OnClickListener {

    companion object {
        /**
         * Shared by all instances and holds every stored category, including type true ones; the
         * result callback rebuilds tabs from it without a new request.
         */
        val categoryBeans = ArrayList<CategoryBean>()
        var mainId = 0

    }

    /**
     * The adapter keeps this same list object, so it must be changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val viewPagerList = ArrayList<CategoryBean>()
    private var head = false

    private val mTabVP2Adapter by lazy {
        HomeTabViewPager2Adapter(
            viewPagerList,
            childFragmentManager, lifecycle
        )
    }

    /**
     * Returns head, which this class never changes from false.
     */
    override fun getHead(): Boolean {
        return head
    }

    override fun initView() {
        val viewParams = binding.headViewTop.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the status bar height as the top margin, and falls back to 100 when the helper
        // reports 0.
        viewParams.topMargin = if (QMUIStatusBarHelper.getStatusbarHeight(context) == 0) {
            100
        } else {
            QMUIStatusBarHelper.getStatusbarHeight(context)
        }

        binding.xTabLayout.addOnTabSelectedListener(this)
        binding.channel.setOnClickListener(this)
        binding.vp2.adapter = mTabVP2Adapter
        binding.vp2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Pages can change before the categories arrive, so an empty tab strip is skipped.
                if (binding.xTabLayout.tabCount == 0) return
                val tab = binding.xTabLayout.getTabAt(position)
                // Selecting the tab calls onTabSelected, which sets currentItem to this same
                // position.
                tab?.select()

            }
        })
        // Keeps up to ten pages on each side of the current one alive.
        binding.vp2.offscreenPageLimit = 10
    }

    /**
     * 及时刷新NewTab
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null Intent gives null, which is not 0, so nothing happens. A missing extra gives
            // 0, which triggers the rebuild.
            val shuaxin = result.data?.getIntExtra("shuaxin", 0)
            if (shuaxin == 0) {
                binding.xTabLayout.removeAllTabs()
                viewPagerList.clear()
                for (cate in categoryBeans) {
                    if (!cate.type) {
                        binding.xTabLayout.addTab(binding.xTabLayout.newTab().setText(cate.name))
                        viewPagerList.add(cate)
                    }
                }
                // After 300 ms, selecting tab 0 moves the pager to its first page through
                // onTabSelected, and then the adapter redraws the refilled list.
                binding.root.postDelayed({
                    val tab = binding.xTabLayout.getTabAt(0)
                    tab?.select()
                    mTabVP2Adapter.notifyDataSetChanged()
                }, 300)
            }
        }
    }

    override fun initData() {
        setTabBanner()
        getHotTitle()
        getCategoryList()
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabSelected(tab: XTabLayout.Tab) {
        // A tab position equals its page index because tabs and viewPagerList entries are always
        // added together, in the same order.
        binding.vp2.currentItem = tab.position

    }

    private fun setTabBanner() {
        binding.banner
            .setAdapter(homeMarqueeAdapter)
            .setUserInputEnabled(false)
            .setOnBannerListener(object : OnBannerListener<HotTitleBean> {
                override fun OnBannerClick(data: HotTitleBean, position: Int) {
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("title", data.title)
                    startActivity(intent)
                }
            })
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }


    private val homeMarqueeAdapter by lazy {
        HomeMarqueeAdapter(null)
    }

    private fun getHotTitle() {
        ApiClient.api.getHotTitle("hotTitle")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<List<HotTitleBean>>() {
                override fun onNextSuccess(t: List<HotTitleBean>) {
                    // For an empty list, the data is set twice and ends as one placeholder title
                    // with id 0.
                    homeMarqueeAdapter.setDatas(t)
                    if (t.isEmpty()) {
                        homeMarqueeAdapter.setDatas(arrayListOf(HotTitleBean(0, "搜索")))
                    }
                }
            })
    }

    private fun getCategoryList() {
        ApiClient.api.getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<List<CategoryBean>>() {
                override fun onNextSuccess(categorys: List<CategoryBean>) {
                    // On the first run the store is empty, so it is seeded with the server list.
                    if (ObjectBox.categoryBean.all.size == 0) {
                        ObjectBox.categoryBean.put(categorys)
                    }
                    // Compares by id. A stored entry found on the server takes the server name
                    // when it differs, and an entry not found is removed by its onid. Example:
                    // stored {1,2,3} and server {1,3,4} with 3 renamed give: 2 removed, 3 renamed,
                    // and 4 added in the next pass.
                    for (cate in ObjectBox.categoryBean.all) {
                        var flag = false
                        for (listCate in categorys) {
                            if (cate.id == listCate.id) {
                                if (cate.name != listCate.name) {
                                    cate.name = listCate.name
                                    ObjectBox.categoryBean.put(cate)
                                }
                                flag = true
                            }
                        }
                        if (!flag) {
                            ObjectBox.categoryBean.remove(cate.onid)
                        }
                    }

                    //遍历菜单
                    for (listCate in categorys) {
                        // Adds the server entries whose id is not yet stored, so new categories
                        // come after the existing ones.
                        var flag = false
                        for (cate in ObjectBox.categoryBean.all) {
                            if (listCate.id == cate.id) {
                                flag = true
                            }
                        }
                        if (!flag) {
                            ObjectBox.categoryBean.put(listCate)
                        }
                    }
                    // Refreshes the shared list from the store so that the ChannelActivity result
                    // can rebuild tabs from it.
                    categoryBeans.clear()
                    categoryBeans.addAll(ObjectBox.categoryBean.all)
                    viewPagerList.clear()
                    for (cate in categoryBeans) {
                        // Categories with type true stay in categoryBeans but get no tab or page.
                        if (!cate.type) {
                            binding.xTabLayout.addTab(binding.xTabLayout.newTab().setText(cate.name))
                            viewPagerList.add(cate)
                            mTabVP2Adapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.channel -> {
                // Starts ChannelActivity through resultLauncher so that its result reaches the
                // tab-rebuild callback.
                resultLauncher.launch(Intent(context, ChannelActivity::class.java))
            }
        }
    }
}
