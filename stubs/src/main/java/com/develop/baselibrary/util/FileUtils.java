// Stand-in for the maker's unpublished base library (com.develop.baselibrary): file helpers.
package com.develop.baselibrary.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
