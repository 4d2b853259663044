// Stand-in for OkGo (not served by any registry): the cache modes; the app uses none.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
