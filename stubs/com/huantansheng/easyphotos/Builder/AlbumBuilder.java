/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves here:
 * starts the system's camera or album for a request code. The camera writes its picture to a file
 * shared through the given FileProvider authority.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class AlbumBuilder {
    private final Activity activity;
    private final Intent intent;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public void start(int requestCode) {
        if (fileProviderAuthority != null) {
            File picture = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, fileProviderAuthority, picture));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // In this stub the system's camera or picker answers with its own result, not the Photo
        // list under keyOfEasyPhotosResult that EasyPhotos returns.
        activity.startActivityForResult(intent, requestCode);
    }
}
