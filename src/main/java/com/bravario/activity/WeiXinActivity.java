/*
 * Shows a QR code image; a long press decodes the bundled drawable, saves it as a JPEG in a folder
 * under the path from Android29To30utile, inserts it into the MediaStore image collection, then
 * broadcasts a media scan for the file.
 */
package com.bravario.activity;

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
import com.bravario.utils.Android29To30utile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeiXinActivity extends TitleBarActivity {
    private ImageView mImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_wei_xin);
        setLeftDrawable(R.drawable.ic_back);
        setTitle("微信公众号");
        mImg = findViewById(R.id.weixin_img);
        mImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(WeiXinActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.weixinerweima));
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    //保存图片
    private boolean saveImageToGallery(Context context, Bitmap bmp) {
        // mkdir creates only the last folder, so the base path must already exist.
        File appDir = new File(Android29To30utile.get29To30Path(), "法宣在线");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name makes each save a new file instead of overwriting the last
        // one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
            // Adds the saved JPEG to the gallery with the file name as its title. On failure the
            // method returns false, but the file stays on disk.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
        return true;
    }
}
