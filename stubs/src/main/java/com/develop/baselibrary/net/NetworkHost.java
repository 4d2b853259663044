// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the app's API server.
// PUBLISH points at the API stand-in server (stubs/server) on this machine, at its default port.
package com.develop.baselibrary.net;

public enum NetworkHost {
    PUBLISH("http://localhost:8866");

    private final String url;

    NetworkHost(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
