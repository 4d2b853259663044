// Stand-in for the maker's unpublished base library (com.develop.baselibrary): string helpers.
package com.develop.baselibrary.util;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
