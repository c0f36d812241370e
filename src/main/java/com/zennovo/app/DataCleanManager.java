/*
 * Empties the app's internal and external cache directories in place. deleteLocalData passes each
 * root to deleteChildren, which walks the tree depth first. It clears each subdirectory's contents
 * before deleting that subdirectory, because File.delete only removes an empty directory.
 */
package com.zennovo.app;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 本地缓存清理
 *
 */
public class DataCleanManager {
    /**
     * 清空应用的缓存目录：内部缓存 (getCacheDir) 和外部缓存 (getExternalCacheDir)。
     * 只删除目录里的内容，目录本身保留。数据库、SharedPreferences 和下载的安装包不受影响。
     *
     * @param context
     */
    public static void deleteLocalData(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        // 没有外部存储时为null
        deleteChildren(context.getExternalCacheDir());
    }

    /**
     * 删除目录下的所有文件和子目录，删除失败的文件跳过。
     * 符号链接只删除链接本身，不进入它指向的目录。
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or when access is denied, and the directory is
        // then left as it is.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A symlinked directory is not entered, so files outside the cache are not removed;
            // the link itself is still deleted below.
            if (f.isDirectory() && !isSymlink(dir, f)) {
                deleteChildren(f);
            }
            // The result is ignored: a file that cannot be deleted stays, and the loop moves on.
            f.delete();
        }
    }

    /** 子项的真实路径不在父目录下，说明它是符号链接 */
    private static boolean isSymlink(File dir, File child) {
        try {
            // Resolving the parent first means only the child's own link can change the path. For
            // a child a that links elsewhere, its canonical path differs from dir/a, so the check
            // returns true.
            File real = new File(dir.getCanonicalFile(), child.getName());
            return !real.getCanonicalPath().equals(real.getAbsolutePath());
        } catch (IOException e) {
            // A path that cannot be resolved is treated as a link, so it is never descended into.
            return true;
        }
    }
}
