/*
 * Turns a Volley request failure into a short Chinese toast. No-connection, server and timeout
 * errors each get their own message; any other error type is only logged by class name.
 */
package com.bravario.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * volley异常处理
 * 
 */
public class VolleyErrorUtils {

	/**
	 * 根据Volley的error显示异常说明
	 * @param context
	 * @param error
	 */
	public static void showToast(Context context, VolleyError error){
		Log.i("CYX", error.getClass().getName());
		if(error instanceof NoConnectionError){
			Toast.makeText(context, "网络连接错误，请检查网络设置", Toast.LENGTH_SHORT).show();
		}else if(error instanceof ServerError){
			Toast.makeText(context, "法宣君开了个小差", Toast.LENGTH_SHORT).show();
		}else if(error instanceof TimeoutError){
			Toast.makeText(context, "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		
	}	
}
