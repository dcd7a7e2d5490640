package com.zalravan.law.app.home;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 选择地区（法律服务模块；所选地区存入 SpUtil "AdCode"、"District"，并发出 AreaEvent）
 */
public class ChooseAreaActivity extends AppCompatActivity {
}
