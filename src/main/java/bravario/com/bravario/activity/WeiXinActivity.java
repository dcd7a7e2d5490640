/*
 * Shows a QR code image that a long press saves into the device's pictures storage and registers
 * with the gallery. saveBitmapToGallery writes a JPEG into a subfolder of
 * Android29To30utile.getStorageDir(), inserts it into MediaStore, then broadcasts a media scan
 * request for the file.
 */
package bravario.com.bravario.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bravario.R;

import bravario.com.bravario.utils.Android29To30utile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关注微信公众号设置
 */
public class WeiXinActivity extends TitleBarActivity {
    private ImageView imageView;

    /**
     * Returns false if the JPEG cannot be written or the MediaStore insert fails. Naming files by
     * current milliseconds means each save creates a new file, and mkdir creates only the last
     * folder level.
     */
    private boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片

        File appDir = new File(Android29To30utile.getStorageDir(), "知行课堂");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // 其次把文件插入到系统图库
        try {
            // Registers a gallery entry built from the saved file's path, using the timestamped
            // file name as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getPath())));
        return true;
    }


    /**
     * 长按保存这个公众号的二维码
     * 保存到相册
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_wei_xin);
        setReturnIcon(R.drawable.ic_back);
        setTitleText("微信公众号");
        imageView = (ImageView)findViewById(R.id.weixin_img);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The save result is ignored; returning false leaves the long click unconsumed.
                saveBitmapToGallery(WeiXinActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.weixinerweima));
                return false;
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
