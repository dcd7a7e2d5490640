/*
 * Shows whether a phone number and a QQ account are bound to the user and lets the user bind,
 * unbind, or change the password. On every onResume it shows the loading layout and asks the
 * server for the current binding. A 200 reply stores userQQ, userPhone and userBindingType in
 * fields and calls initData to inflate and fill the screen. The isPhoneBind and isQQBind flags set
 * there decide whether ChangePhone and ChangeQQ ask to confirm an unbind or go straight to
 * binding; both lead to BindActivity. A 300 reply sends the user to login after 1.5 seconds, and
 * any other reply or failure shows the error layout.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends TitleBarActivity {

    /**
     * Set in initData from userBindingType, then read by ChangePhone and ChangeQQ.
     */
    private boolean isPhoneBind = false;
    private boolean isQQBind = false;
    private int rows = 0;

    private TextView teltext,phonebindtx;
    private TextView qqtext,qqbindtx;
    /**
     * Filled from the server reply in isBunding. When still empty, initData falls back to
     * AppStore.userInfo.
     */
    String userQQ="";
    String userPhone="";
    String userBindingType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftDrawable(R.drawable.ic_back);
        setTitle("账户安全");

    }

    @Override
    protected void onResume() {
        // The query runs on every resume, so coming back from BindActivity shows the new binding
        // state.
        super.onResume();
        setLoadingLayout();
        isBunding();
    }

    @Override
    protected void initData() {
        // The layout is inflated here, and isBunding calls initData after each 200 reply, so the
        // views are looked up again each time.
        setMyContentView(R.layout.activity_account_security);

        TextView tv_tip=(TextView)findView(R.id.tv_tip);
        // Inserts the value saved in SpUtil under "fx_setContent" into the middle of the tip
        // sentence.
        tv_tip.setText("提示：通过账号绑定，可以帮助您找回密码，避免"+SpUtil.getData("fx_setContent")+"丢失，学习记录丢失等情况，建议绑定。");

        teltext = (TextView) findViewById(R.id.teltext);
        qqtext = (TextView) findViewById(R.id.qqtext);

        phonebindtx = (TextView) findViewById(R.id.phonebindtx);
        qqbindtx = (TextView) findViewById(R.id.qqbindtx);

        // Values already set from the server reply win; stored user info only fills the empty
        // ones.
        if (TextUtils.isEmpty(userQQ)){
            userQQ = AppStore.userInfo.get("userQQ");
        }

        if (TextUtils.isEmpty(userPhone)){
            userPhone = AppStore.userInfo.get("userPhone");
        }

        if (TextUtils.isEmpty(userBindingType)){
            userBindingType = AppStore.userInfo.get("userBindingType");
        }

        // The binding codes are "0" for neither bound, "1" for phone only, "2" for QQ only and "3"
        // for both. Bound entries show "解绑" in main blue and set their flag. Any other code leaves
        // the texts and flags as they were.
        if (userBindingType.equals("0")) {
            teltext.setText("");
            qqtext.setText("");

            isPhoneBind = false;
            isQQBind = false;
            phonebindtx.setText("未绑定");
            qqbindtx.setText("未绑定");

            phonebindtx.setTextColor(getResources().getColor(R.color.text_8_color));
            qqbindtx.setTextColor(getResources().getColor(R.color.text_8_color));
        }else if(userBindingType.equals("1")) {
            teltext.setText(userPhone);
            teltext.setVisibility(View.VISIBLE);
            phonebindtx.setText("解绑");
            phonebindtx.setTextColor(getResources().getColor(R.color.main_blue));
            isPhoneBind = true;
            isQQBind = false;
        }else if(userBindingType.equals("2")) {
            qqtext.setText(userQQ);
            qqtext.setVisibility(View.VISIBLE);
            qqbindtx.setText("解绑");
            qqbindtx.setTextColor(getResources().getColor(R.color.main_blue));
            isQQBind = true;
            isPhoneBind = false;
        }else if(userBindingType.equals("3")){
            qqtext.setText(userQQ);
            qqtext.setVisibility(View.VISIBLE);
            qqbindtx.setText("解绑");
            qqbindtx.setTextColor(getResources().getColor(R.color.main_blue));
            isQQBind = true;

            teltext.setText(userPhone);
            teltext.setVisibility(View.VISIBLE);
            phonebindtx.setText("解绑");
            phonebindtx.setTextColor(getResources().getColor(R.color.main_blue));
            isPhoneBind = true;
        }

        qqbindtx.setVisibility(View.VISIBLE);
        phonebindtx.setVisibility(View.VISIBLE);

        // After the code check, any non-empty number is shown, even when the code says that
        // account is unbound.
        if(!TextUtils.isEmpty(userQQ)){
            qqtext.setText(userQQ);
            qqtext.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(userPhone)){
            teltext.setText(userPhone);
            teltext.setVisibility(View.VISIBLE);
        }
    }

    private void isBunding() {
        // The query carries the user id and the saved "sid" value as ssid.
        String url = "http://mobile.example/bss/service/userService" +
                "!validateUserBinDing.do?userAccount="+MyApplication.getUserInfo().userid+"&ssid="+ SpUtil.getData("sid");
        HttpTools.requestByGet(AccountSecurityActivity.this, new CharsetStringRequeset(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            String result = res.getString("code");
                            // "200" means success. "300" shows the server message, if any, and
                            // opens LoginActivity after 1500 ms. Any other code, or a reply that
                            // is not valid JSON, shows the error layout.
                            if (result.equals("200")) {
                                JSONObject data = res.getJSONObject("data");
                                userQQ = data.getString("userQQ");
                                userPhone = data.getString("userPhone");
                                userBindingType = data.getString("userBindingType");

                                initData();
                            }
                            else if(result.equals("300")){
                                String msg = res.getString("msg");
                                if(msg !=null && !TextUtils.isEmpty(msg)){
                                    ToastUtil.show(msg);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent=new Intent(AccountSecurityActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }
                                },1500);
                            }
                            else {
                                setOtherErrorLayout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setOtherErrorLayout();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setOtherErrorLayout();
            }
        }));
    }

    public void ChangePhone(View view) {

        // When the phone is bound, a confirm dialog comes first and continuing opens BindActivity
        // with rows 1; cancelling does nothing. When unbound, it goes straight to BindActivity
        // with rows 0.
        if (isPhoneBind) {
            DialogUtils.doubleBtnConfirm(this, "解除绑定会影响您的账户安全，请谨慎操作", getString(R.string.continuebtn),
                    getString(R.string.cancel), new Runnable() {
                        @Override
                        public void run() {
                            intentToBind("phone", 1);
                        }
                    }, null);
        }
        else {
            intentToBind("phone", 0);
        }

    }

    /**
     * Follows the same confirm-then-unbind or direct-bind flow as ChangePhone, with type "qq".
     */
    public void ChangeQQ(View view) {
        if (isQQBind) {
            DialogUtils.doubleBtnConfirm(this, "解除绑定会影响您的账户安全，请谨慎操作", getString(R.string.continuebtn),
                    getString(R.string.cancel), new Runnable() {
                        @Override
                        public void run() {
                            intentToBind("qq", 1);
                        }
                    }, null);
        }
        else {
            intentToBind("qq", 0);
        }
    }

    /**
     * The rows parameter is passed as the "rows" extra; the field of the same name is not touched.
     * QQ always sends its current number as "num", while the phone number is sent only when
     * unbinding, that is, when rows is 1.
     */
    public void intentToBind(String type, int rows) {
        Intent intent = new Intent(AccountSecurityActivity.this, BindActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rows", rows);
        if(type.equals("qq")){
            intent.putExtra("num", userQQ);
        }
        else {
            if (rows == 1) {
                intent.putExtra("num", userPhone);
            }
        }
        startActivity(intent);
    }

    public void ChangePsw(View view) {
        Intent intent = new Intent(AccountSecurityActivity.this,ChangePwdActivity.class);
        // The type extra is 0 when PasswordSwitch is 0. Otherwise it is 1 if the first six
        // characters of domainCode are "100014", and 2 if not.
        if(AppStore.user.data.PasswordSwitch == 0){
            intent.putExtra("type",0);
            startActivity(intent);
        }
        else {
            if(AppStore.user.data.domainCode.substring(0,6).equals("100014")){
                intent.putExtra("type",1);
            }
            else {
                intent.putExtra("type",2);
            }
            startActivity(intent);
        }

    }
}
