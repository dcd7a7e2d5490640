package com.bravario.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravario.listener.MyOnFocusChangeListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import com.bravario.common.MyApplication;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FeedBackActivity extends TitleBarActivity {
    private EditText contentEt;
    private EditText contactEt;
    private Button commitButton;
    private TextView numberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setLeftDrawable(R.drawable.ic_back);

        setupTitleBar();
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds the views, sets the focus and hint listeners, counts content input and handles
     * submission.
     */
    private void setupTitleBar() {
        contentEt = findViewById(R.id.feedback_content);
        contactEt = findViewById(R.id.feedback_lianxifangshi);
        commitButton = findViewById(R.id.feedback_commit);

        numberText = findViewById(R.id.feedback_num_tv);
        // Giving focus to the counter keeps both input fields unfocused when the screen opens.
        numberText.setFocusable(true);
        numberText.setFocusableInTouchMode(true);
        numberText.requestFocus();

        //设置EditText聚焦与非聚焦下不同的hint
        contentEt.setOnFocusChangeListener(new MyOnFocusChangeListener(contentEt.getHint().toString()));
        contactEt.setOnFocusChangeListener(new MyOnFocusChangeListener(contactEt.getHint().toString()));

        contentEt.addTextChangedListener(contentWatcher);

        //提交反馈
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click draws a new value from 0 to 199, which is added to the URL as random.
                Random random = new Random();

                String content = "aaaaa" + contentEt.getText().toString().replaceAll("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]","");
                // The check trims and strips before testing for empty, so content made only of
                // spaces or stripped characters is refused with a toast even though the watcher
                // enabled the button.
                if (contentEt.getText().toString().trim().replaceAll("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]","").equals("")) {
                    Toast.makeText(FeedBackActivity.this, "意见反馈内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingdialog();
                    // The request itself is a POST built with CharsetStringRequeset, and its form
                    // fields come from getParams.
                    HttpTools.requestByGet(
                            FeedBackActivity.this,
                            new CharsetStringRequeset(
                                    Request.Method.POST,
                                    "http://apps.portal.example/appbss/service/feedbackService!feedback.do?random="+random.nextInt(200),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Only the error path dismisses the dialog; the
                                            // success path calls finish instead.
                                            dismissLoadingDialog();
                                            Toast.makeText(FeedBackActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("content", contentEt.getText().toString().replaceAll("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",""));
                                    map.put("contactWay",contactEt.getText().toString().replaceAll("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",""));
                                    map.put("userAccount", MyApplication.getUserInfo().userid);
                                    return map;
                                }
                            }
                    );
                }
            }
        });

    }

    //意见描述编辑框字数
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //显示已输入的字数
            numberText.setText(contentEt.getText().toString().length()+"/400");

            //根据描述内容进行按钮显示状态，为空不可提交
            if (contentEt.getText().toString().length() != 0) {
                contentEt.getText().toString();
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns true for a char outside 0x20 to 0xD7FF, other than 0x0, 0x9, 0xA and 0xD, or for a
     * char from 0xE000 to 0xFFFD.
     */
    private static boolean isValidXmlChar(char character) {
        return (character != 0x0
                && character != 0x9
                && character != 0xA
                && character != 0xD
                && (character < 0x20 || character > 0xD7FF))
                || (character >= 0xE000 && character <= 0xFFFD)
                || (character >= 0x10000 && character <= 0x10FFFF);
    }
}
