/*
 * Drives a registration screen where the user enters name, sex, id card, area, unit, rank, phone
 * and password, and may add a cropped avatar. initData starts three independent loads: areas for
 * the three-level picker, units for the four-level region dialog, and ranks for the spinner. Each
 * result is stored in activity fields that the final upload reads. The "code" button checks the
 * phone, asks the server whether it is free, then requests an SMS code and starts a countdown. The
 * "save" button validates the form, verifies that code and only then uploads everything, so code
 * must come before save.
 */
package com.bravario.wangkai.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.contrarywind.listener.OnItemSelectedListener
import com.zalravan.law.api.ApiFactory
import com.zalravan.law.listener.GlideEngine
import com.zalravan.law.model.AreaInfo
import com.bravario.R
import com.bravario.databinding.ActivityRegisterXjactivityBinding
import com.bravario.permission.PermissionInterceptor
import com.bravario.utils.ToastUtil
import com.bravario.wangkai.adapter.TextArrayAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.base.BaseTestActivity
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.DomainBean
import com.bravario.wangkai.bean.RankForPulish
import com.gklee.regionselector.RegionLevel
import com.gklee.regionselector.RegionSelectDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.orhanobut.logger.Logger
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Objects
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.countDown

/**
 * Layout clicks arrive in onClick, and views come from the binding, which may be null, so every
 * access goes through binding?.
 */
class RegisterXJActivity : BaseTestActivity<ActivityRegisterXjactivityBinding>() {
    override fun getContentView(): Int = R.layout.activity_register_xjactivity

    //初始化省市列表
    var areaCode = "650000" //新疆
    /**
     * Parallel lists for the options picker: diqu2Items[i] holds the cities of diqu1Items[i], and
     * diqu3Items[i][j] holds the counties of city j. One entry with two cities of 3 and 4 counties
     * gives sizes 1, [2] and [[3, 4]].
     */
    val diqu1Items = ArrayList<AreaInfo.DataBean>() //省
    val diqu2Items = ArrayList<ArrayList<AreaInfo.DataBean>>() //市
    val diqu3Items = ArrayList<ArrayList<ArrayList<AreaInfo.DataBean>>>() //县
    /**
     * Built on first use, either by the setPicker call when areas arrive or by the first tap on
     * the area field. Its select listener is handed this activity.
     */
    private val diquPicker: OptionsPickerView<AreaInfo.DataBean?> by lazy {
        val optionsPickerBuilder =
            OptionsPickerBuilder(this, DiquOptionSelectListener(this))
                .setTitleText("所在地区")
                .isCenterLabel(false)
        optionsPickerBuilder.build<AreaInfo.DataBean?>()
    }

    /**
     * These start empty, and setvalidateCode refuses to continue while domainCode is empty. They
     * are public, so the listener objects handed this activity can write them.
     */
    var domainCode = ""
    var danwei1 = ""
    var danwei2 = ""
    var danwei3 = ""
    var danwei4 = ""
    /**
     * The dialog is given its data listener only in getAllDomainList's success callback.
     */
    private val danweiPicker: RegionSelectDialog by lazy {
        RegionSelectDialog(this, RegionLevel.LEVEL_FOUR)
    }

    /**
     * Set from the picked image in getPicture. While it is null, setUserRegist sends an empty form
     * part instead of a file.
     */
    private var file: File? = null
    /**
     * Filled in the same order as the spinner adapter, so a spinner position indexes this list
     * directly.
     */
    private var rankForPulishs = arrayListOf<RankForPulish>()
    private val rankForPulishAdapter by lazy { TextArrayAdapter(this, android.R.layout.simple_spinner_item, arrayListOf()) }
    /**
     * Holds the spinner position: 0 for the first entry "女" and 1 for "男". It is sent unchanged as
     * userSex.
     */
    private var userSex = 0
    /**
     * Set to the first rank as soon as ranks load, so a user who never touches the spinner still
     * sends a loaded id.
     */
    private var rankId = 0L
    private var avatarUrl = ""
    override val titleText = "注册"
    override fun initView() {
        binding?.apply {
            //初始化性别
            userSex.adapter = TextArrayAdapter(
                this@RegisterXJActivity, android.R.layout.simple_spinner_item,
                arrayListOf("女", "男")
            )
            //初始化职称
            rankId.adapter = rankForPulishAdapter
            // The object also implements the picker library's one-argument listener, which does
            // nothing here. Only the AdapterView callback stores the position.
            userSex.onItemSelectedListener = object : OnItemSelectedListener,
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(index: Int) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    this@RegisterXJActivity.userSex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            rankId.onItemSelectedListener = object : OnItemSelectedListener,
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // position indexes rankForPulishs because the list and the adapter were both
                    // filled from the same response, in the same order.
                    Logger.t("1111111").d(rankForPulishs[position].id)
                    this@RegisterXJActivity.rankId = rankForPulishs[position].id
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }

    }

    /**
     * The three requests run independently, and none waits for another's result.
     */
    override fun initData() {
        getAreaList()
        getAllDomainList()
        getRankForPulish()
    }

    /**
     * Dispatches on view id, and ids not listed do nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.diqu -> {
                diquPicker.show()
            }
            R.id.danwei -> {
                danweiPicker.showDialog()
            }
            R.id.main -> {
                // Clearing focus and hiding the keyboard lets a tap on the background dismiss text
                // input.
                v.clearFocus()
                val imm = Objects.requireNonNull(
                    getSystemService(INPUT_METHOD_SERVICE), "null cannot be" +
                            " cast to non-null type android.view.inputmethod.InputMethodManager"
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
            R.id.avatar_view -> {
                // The gallery opens only after the storage permissions are granted.
                getXXPermissions()
            }
            R.id.code -> {
                setValidatePhone()
            }
            R.id.save -> {
                // Save starts with the code check, and registration is sent only from that check's
                // success callback.
                setvalidateCode()
            }
        }

    }

    private fun getXXPermissions() {
        // 申请存储卡读写权限
        XXPermissions.with(this)
            .permission("android.permission.READ_EXTERNAL_STORAGE")
            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
            .interceptor(
                PermissionInterceptor(
                    "存储权限使用说明",
                    "存储权限：用于查看和选择相册里的图片作为上传照片。"
                )
            )
            .request(object :
                OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, allGranted: Boolean) {
                    // A partial grant stops here, so the gallery opens only when every requested
                    // permission is granted.
                    if (!allGranted) {
                        return
                    }
                    getPicture()
                }

            })
    }

    private fun getPicture() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .setCropEngine(ImageFileCropEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Single mode with direct return gives one item, read at index 0. availablePath
                // feeds both the upload file and the preview, while fileName goes into avatarUrl.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    avatarUrl = result[0].fileName
                    file = File(result[0].availablePath)
                    Glide.with(this@RegisterXJActivity!!)
                        .load(result[0].availablePath)
                        .into(binding?.avatar!!)
                }

                override fun onCancel() {

                }
            })
    }


    /**
     * 图片裁剪
     */
    class ImageFileCropEngine : CropFileEngine {
        /**
         * Passes each pick through uCrop with the grid and frame shown before the selector returns
         * it.
         */
        override fun onStartCrop(
            fragment: Fragment, srcUri: Uri, destinationUri: Uri,
            dataSource: ArrayList<String>, requestCode: Int
        ) {
            val options: UCrop.Options = UCrop.Options()
            options.setShowCropGrid(true)
            options.setShowCropFrame(true)
            // A 1:1 ratio makes the crop box's width equal its height.
            options.withAspectRatio(1f, 1f)
            val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
            uCrop.withOptions(options)
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    // Images shown inside the crop screen are loaded through Glide and resized to
                    // 180x180.
                    Glide.with(context!!).load(url).override(180, 180).into(
                        imageView!!
                    )
                }

                override fun loadImage(
                    context: Context?,
                    url: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>
                ) {

                }
            })
            // The crop starts from the fragment with the given requestCode, so its result is
            // delivered back to that fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode)
        }
    }

    /**
     * 获取区域列表
     */
    private fun getAreaList() {
        // Only the entry whose areaCode is "650000" is kept. With no match, all three lists stay
        // empty and the picker has no options.
        ApiFactory.doGetAreaList("")
            .subscribe({
                it.data.forEach { bean ->
                    if (bean.areaCode == "650000") {
                        diqu1Items.add(bean)
                        // These locals shadow the fields. Inside the lambda, this is still the
                        // activity, so this.diqu2Items and this.diqu3Items name the fields that
                        // receive the built lists.
                        val diqu2Items = arrayListOf<AreaInfo.DataBean>()
                        val diqu3Items = arrayListOf<ArrayList<AreaInfo.DataBean>>()
                        bean.children.forEach { bean1 ->
                            val diqu31Items = arrayListOf<AreaInfo.DataBean>()
                            diqu2Items.add(bean1)
                            diqu31Items.addAll(bean1.children)
                            diqu3Items.add(diqu31Items)
                        }
                        this.diqu2Items.add(diqu2Items)
                        this.diqu3Items.add(diqu3Items)


                    }
                }
                // The error handler is empty, so a failed load leaves the picker unfilled.
                diquPicker.setPicker(diqu1Items, diqu2Items, diqu3Items)

            }, {

            })
    }


    private fun getAllDomainList() {
        ApiClient.api.getAllDomainList("106000000000000")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<List<DomainBean>>() {
                override fun onNextSuccess(domainBeans: List<DomainBean>) {
                    // The dialog's data source is set only here, from the loaded domains and this
                    // activity.
                    danweiPicker.setOnRegionDataSetListenr(
                        DomainRegionDataSetListener(
                            domainBeans,
                            this@RegisterXJActivity
                        )
                    )
                }
            })


    }

    private fun getRankForPulish() {
        ApiClient.api.getRankForPulish("650000")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<RankForPulish>>() {
                override fun onSuccess(t: List<RankForPulish>) {
                    // t[0] becomes the default before the list and adapter are filled, which
                    // matches the spinner's initial first item.
                    rankId = t[0].id
                    rankForPulishs.addAll(t)
                    t.forEach { pulish ->
                        rankForPulishAdapter.add(pulish.rankName)
                    }
                }

            })
    }

    private fun setValidatePhone() {
        if (binding?.userPhone?.text.toString().trim().isEmpty()) {
            ToastUtil.showImageToast(this, "手机号不能为空")
            return
        }

        // Accepts a 1, then one or more digits from 3 to 9, then exactly nine digits.
        // "13812345678" passes as 1, 3 and nine more digits, while "12812345678" fails on the
        // second digit.
        if (!Pattern.compile("^[1][3-9]+\\d{9}")
                .matcher(binding?.userPhone?.text.toString().trim()).matches()
        ) {
            ToastUtil.showImageToast(this, "手机号格式错误")
            return
        }
        ApiClient.api.setValidatePhone(
            binding?.userPhone?.text.toString().trim()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<String>>() {
                override fun onSuccess(t: BaseBean<String>) {
                    // Only code 200 is acted on. Status "0" is reported as an already-registered
                    // number, and any other status moves on to sending the SMS.
                    if (t.code == 200) {
                        if (t.status == "0") {
                            ToastUtil.showImageToast(this@RegisterXJActivity, "手机号已经被注册")
                        } else {
                            setSendMbrMsg()
                        }
                    }
                }
            })
    }

    private fun setSendMbrMsg() {
        ApiClient.api.setSendMbrMsg(
            binding?.userPhone?.text.toString().trim(), "ANDROID", "regist"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    // The countdown starts only after a code-200 reply; any other code shows the
                    // server's msg.
                    if (t.code != 200) {
                        Toaster.show(t.msg)
                        return
                    }
                    Toaster.show("已发送短信验证码到您的手机")
                    // countDown is called with 0 and 60 and three callback objects, each handed
                    // this activity.
                    this@RegisterXJActivity.countDown(0, 60,
                        CountDownTick(this@RegisterXJActivity),
                        CountDownFinish(this@RegisterXJActivity),
                        CountDownError(this@RegisterXJActivity))


                }
            })


    }

    /**
     * Checks run in order and stop at the first failure, so each tap shows at most one toast.
     */
    private fun setvalidateCode() {
        if (binding?.userName?.text.toString().trim().isEmpty()) {
            ToastUtil.showImageToast(this, "姓名不能为空")
            return
        }
        if (domainCode.isEmpty()) {
            ToastUtil.showImageToast(this, "请选择所在单位")
            return
        }
        // Both entries are trimmed before comparing, so trailing spaces never cause a mismatch.
        if (binding?.userPassword?.text.toString()
                .trim() != binding?.userPassword1?.text.toString().trim()
        ) {
            ToastUtil.showImageToast(this, "两次输入的密码不一致，请重新输入！")
            return
        }
        // The lookaheads reject passwords that have only letters and digits, no uppercase, no
        // digit, or no lowercase, so all four kinds of character are needed. The final class then
        // limits characters and sets the length to 8–15. "Abcdef1!" passes, while "abcdef1!" fails
        // the no-uppercase lookahead.
        if (!Pattern.compile("^(?![A-Za-z0-9]+\$)(?![a-z0-9_\\W]+\$)(?![A-Za-z_\\W]+\$)(?![A-Z0-9_\\W]+\$)["
                .toString() +
                "a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,15}\$"
            )
                .matcher(binding?.userPassword?.text.toString().trim()).matches()
        ) {
            ToastUtil.showImageToast(this, "请输入8-15位,需同时包含大小写字母、数字和英文符号")
            return
        }
        if (binding?.userPhone?.text.toString().trim().isEmpty()) {
            ToastUtil.showImageToast(this, "手机号不能为空")
            return
        }
        if (binding?.vCode?.text.toString().trim().isEmpty()) {
            ToastUtil.showImageToast(this, "验证码不能为空")
            return
        }
        // Verifies the SMS code for the "mbrrg" purpose, and registration runs only when that
        // check returns 200.
        ApiClient.api.setvalidateCode(
            binding?.userPhone?.text.toString().trim(),
            binding?.vCode?.text.toString().trim(), "mbrrg"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    if (t.code != 200) {
                        Toaster.show("验证码输入错误")
                        return
                    }
                    setUserRegist()
                }
            })


    }

    private fun setUserRegist() {
        showLoadingdialog()
        // With no picked image, an empty form part is still passed, so the upload call always
        // receives a part.
        val filePart = if (file == null) {
            MultipartBody.Part.createFormData("", "")
        } else {
            val body = RequestBody.create("image/*".toMediaTypeOrNull(), file!!)
            MultipartBody.Part.createFormData("file", file!!.name, body)
        }
        // 用户输入的参数需编码后再拼接到地址中
        val s = "http://mobile.registration.example/bss/service/userrgService!doUserRegist.do?userName=" +
                URLEncoder.encode(binding?.userName?.text.toString(), "UTF-8") +
                "&userSex=" + userSex +
                "&areaCode=" + areaCode +
                "&domainCode=" + domainCode +
                "&userIdCard=" + URLEncoder.encode(binding?.userIdCard?.text.toString(), "UTF-8") +
                "&rankId=" + rankId +
                "&userPhone=" + binding?.userPhone?.text.toString().trim() +
                "&vCode=" + binding?.vCode?.text.toString().trim() +
                "&userPassword=" + URLEncoder.encode(binding?.userPassword?.text.toString().trim(), "UTF-8") +
                "&avatarUrl=" + URLEncoder.encode(avatarUrl, "UTF-8")
        ApiClient.api.setUserRegist(s, filePart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean<Any>>() {
                override fun onSuccess(t: BaseBean<Any>) {
                    // The loading dialog shown at the start is dismissed before the result code is
                    // checked. Code 200 closes the screen, and any other code shows the server's
                    // msg.
                    dismissLoadingDialog()
                    if (t.code != 200) {
                        Toaster.show(t.msg)
                        return
                    }
                    Toaster.show("注册成功")
                    finish()
                }
            })

    }

}
