/*
 * Shows a bundled HTML page in a WebView built in code, with JavaScript on and every link kept
 * inside that same view, and hides the info menu item while this screen is shown. The WebView is
 * created in onCreateView and is only configured and loaded in initView, once the activity exists.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanridor.persistent.abgcomplete.R;

public class AboutFragment extends Fragment {

    WebView webView;

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call onPrepareOptionsMenu is never invoked for this fragment, so the info
        // item would stay visible.
        setHasOptionsMenu(true);
        // The container's context is used to build the view, so this fragment must be attached to
        // a non-null container.
        webView = new WebView(container.getContext());
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_info);
        item.setVisible(false);
    }

    void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClients());
        webView.loadUrl("file:///android_asset/html/about.html");
    }


    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
