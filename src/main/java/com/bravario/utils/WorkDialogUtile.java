/*
 * Shows a one-button tip dialog for non-empty text and hands it the runnable; otherwise runs the
 * runnable at once, if present.
 */
package com.bravario.utils;

import android.app.Activity;

public class WorkDialogUtile {
	public static String loginTime = "";
	public static void ShowClassHourDialog(Activity mContext,String didian,Runnable runnable){
		if(didian!=null && !didian.isEmpty()){
			DialogUtils.singleBtnDialogForTips(mContext,didian,runnable);
		}else {
			if(runnable!=null){
				runnable.run();
			}

		}
	}

}
