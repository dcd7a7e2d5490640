/*
 * Writes a base64 image to a new timestamp-named png under IMAGE_SAVA_PATH, shows a toast with the
 * outcome and always dismisses the given dialog. The lazily created singleton holds no state;
 * release only drops the reference.
 */
package com.zalravan.law.app.examination.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;

import com.zalravan.law.R;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 考试的对话框：把对话框中的 base64 图片保存到图片目录
 */
public class ExamDialog {
    private static ExamDialog instance;

    public static synchronized ExamDialog getInstance() {
        if (instance == null) {
            instance = new ExamDialog();
        }
        return instance;
    }

    public void SavePhotoDialog(Activity activity, Dialog dialog, String base64) {
        File file = new File(GlobalConstant.IMAGE_SAVA_PATH, System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Everything up to the first comma is skipped, which removes a data-URI prefix; with
            // no comma, indexOf returns -1 and the whole string is decoded.
            out.write(Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT));
            ToastUtil.show(activity.getString(R.string.save_photo_ok, file.getPath()));
        } catch (Exception e) {
            ToastUtil.show(R.string.save_photo_fail);
        }
        dialog.dismiss();
    }

    public void release() {
        instance = null;
    }
}
