/*
 * Lets the user change their password: two entry fields must both be non-blank to enable the
 * submit button, eye icons toggle masking per field, and submitting checks the new password
 * locally before calling the update-password API. The maximum length comes from the launching
 * intent and feeds both the hint texts and the format regex. The activity itself is the
 * TextWatcher for both fields. On a 200 response it marks the password level, logs in again with
 * the new password and closes; otherwise it shows the server message.
 */
package com.bravario.wangkai.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalravan.law.utils.SpUtil
import com.bravario.R
import com.bravario.activity.TitleBarActivity
import com.bravario.common.MyApplication
import com.bravario.overal.AppStore
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.bean.MessageBean
import com.hjq.toast.Toaster
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

class StrongPasswordActivity : TitleBarActivity(), TextWatcher {

    /**
     * Upper bound of the allowed length; the initial 15 is replaced in onCreate by the
     * passwordLength extra (0 if the extra is absent) before initView or the regex read it.
     */
    private var passwordLength = 15
    private var titleView: TextView? = null
    private var password1: EditText? = null
    private var password2: EditText? = null
    private var viewPassword1: ImageView? = null
    private var viewPassword2: ImageView? = null
    private var prompt: TextView? = null
    private var updatePasswd: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMyContentView(R.layout.activity_strong_password)

        passwordLength = intent.getIntExtra("passwordLength", 0)
        setTitle("修改密码")

        // Views must be looked up before initView writes the length-based hint texts into them.
        initFindViewById()
        initView()
    }


    private fun initFindViewById() {
        titleView = findViewById<TextView>(R.id.title)
        password1 = findViewById<EditText>(R.id.password1)
        password2 = findViewById<EditText>(R.id.password2)
        viewPassword1 = findViewById<ImageView>(R.id.view_password1)
        viewPassword2 = findViewById<ImageView>(R.id.view_password2)
        prompt = findViewById<TextView>(R.id.prompt)
        updatePasswd = findViewById<Button>(R.id.update_passwd)

        password1?.addTextChangedListener(this)
        password2?.addTextChangedListener(this)


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Shared by both fields, so s is ignored and both fields are re-read: the button is enabled
     * only when neither is blank after trimming, e.g. "  " in either field keeps it disabled and
     * grey.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (TextUtils.isEmpty(password1?.text.toString().trim()) || TextUtils.isEmpty(password2?.text.toString().trim())) {
            updatePasswd?.isEnabled = false
            updatePasswd?.setTextColor(resources.getColor(R.color.text_8_color))
        } else {
            updatePasswd?.isEnabled = true
            updatePasswd?.setTextColor(resources.getColor(R.color.curse_text_blue))
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    private fun initView() {

        titleView?.text = "密码为8-${passwordLength}位，需同时包含大小写字母、数字和英文符号"
        password1?.hint = "密码为8-${passwordLength}位，需同时包含大小写字母、数字和英文符号"
        password2?.hint = "密码为8-${passwordLength}位，需同时包含大小写字母、数字和英文符号"
    }


    /**
     * Returns false for every key without calling super, so the base class's own key handling,
     * including for back, does not run here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_password1 -> {
                viewPassword1?.apply { isSelected = !isSelected }
                // A selected icon masks the field with PasswordTransformationMethod and an
                // unselected one shows plain text; the null check only guards the !! on
                // isSelected.
                password1?.transformationMethod =
                        if (viewPassword1 == null || viewPassword1?.isSelected!!) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
            }
            R.id.view_password2 -> {
                viewPassword2?.apply { isSelected = !isSelected }
                password2?.transformationMethod =
                        if (viewPassword2 == null || viewPassword2?.isSelected!!) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
            }
            R.id.update_passwd -> {
                getUpdatePasswd()
            }

        }
    }

    private fun getUpdatePasswd() {


        // Checks run in this order and the prompt shows only the first failure: same as the stored
        // password, then a mismatch between the two fields, then the format rule.
        if (MyApplication.getUserInfo().password == password1?.text.toString().trim()) {
            prompt?.text = "新密码和旧密码不能一致！"
            return
        }
        if (password1?.text.toString().trim() != password2?.text.toString().trim()) {
            prompt?.text = "两次输入的密码不一致，请重新输入！"
            return
        }
        if (!panDuanGeShi(password1?.text.toString().trim())) {
            prompt?.text = "密码为8-${passwordLength}位，需同时包含大小写字母、数字和英文符号"
            return
        }
        showLoadingdialog()

        // The stored password is URL-decoded before being sent as the old one, matching the
        // URL-encoding applied to the new password when it is handed to MyApplication.Login below.
        val urlPass = URLDecoder.decode(MyApplication.getUserInfo().password, "UTF-8")
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // callbacks can update views and finish the activity.
        ApiClient.api.getUpdatePasswd(AppStore.user.data.userAccount, urlPass, password1?.text.toString().trim(), 1, SpUtil.getData("sid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MessageBean>() {
                    override fun onSuccess(messageBean: MessageBean) {
                        if (messageBean.code == 200) {
                            // Marks the account's password level as updated before logging in
                            // again with the new credentials and closing.
                            AppStore.user.data.passwordLevel = "1"
                            MyApplication.Login(AppStore.user.data.userAccount, URLEncoder.encode(password1?.text.toString().trim(), "UTF-8"))
                            finish()
                        } else {
                            Toaster.show(messageBean.msg)
                            dismissLoadingDialog()
                        }
                    }

                    // super.onError runs BaseObserver's shared error handling first, then the
                    // dialog is dismissed so the user can try again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })

    }

    /**
     * The lookaheads reject a password made only of letters and digits, only
     * lowercase/digits/non-word characters, only letters/non-word, or only
     * uppercase/digits/non-word, so it needs an uppercase letter, a lowercase letter, a digit and
     * a symbol; the class limits characters to ASCII letters, digits and the listed punctuation,
     * and the quantifier sets the length to 8 through passwordLength. With passwordLength 15,
     * "Abcdef1!" matches, while "abcdef1!" fails for lacking an uppercase letter. The pattern is
     * built on each call because the bound is interpolated.
     */
    private fun panDuanGeShi(str: String): Boolean {
        val regExp: Pattern =
                Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9!+%&_#\"\\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,${passwordLength}}\$")
        val m = regExp.matcher(str)

        return m.matches()
    }
}
