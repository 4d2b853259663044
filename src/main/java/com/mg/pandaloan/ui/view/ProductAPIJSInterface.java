package com.mg.pandaloan.ui.view;

/**
 * The "panda" JavaScript interface of a ProudctWebView.
 */
public class ProductAPIJSInterface {

    private final ProudctWebView mWebView;

    public ProductAPIJSInterface(ProudctWebView webView) {
        mWebView = webView;
    }
}
