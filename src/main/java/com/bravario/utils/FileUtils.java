/*
 * Small file helpers: an existence check that accepts null, a rename that replaces its target, and
 * a recursive move of a directory's contents.
 */
package com.bravario.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean renameToNewFile(String oldPath, String newPath) {
        File newFile = new File(newPath);
        // Any file already at the new path is deleted first so the rename can take its place; the
        // result of renameTo is returned.
        if (newFile.exists()) {
            newFile.delete();
        }
        return new File(oldPath).renameTo(newFile);
    }

    /**
     * 把目录中的全部内容移动到新目录
     */
    public static boolean moveDirectory(File srcDir, File destDir) {
        if (!srcDir.isDirectory()) {
            return false;
        }
        destDir.mkdirs();
        File[] files = srcDir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                File dest = new File(destDir, file.getName());
                // Subdirectories are moved by recursion and files by rename. A failure does not
                // stop the loop; it only clears ok.
                ok &= file.isDirectory() ? moveDirectory(file, dest) : file.renameTo(dest);
            }
        }
        // The emptied source directory is deleted only when every entry moved. Otherwise it is
        // kept with whatever is left in it.
        return ok && srcDir.delete();
    }
}
