// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the callback of a string request.
package com.develop.baselibrary.net;

public interface StringResponseCallback {

    boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache);

    void onError(int id, String errMsg);
}
