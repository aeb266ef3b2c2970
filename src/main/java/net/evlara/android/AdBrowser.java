package net.evlara.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.evlara.android.core.ads.engine.config.BrowserConfig;
import net.evlara.android.core.ads.engine.control.BrowserController;
import net.evlara.android.core.ads.engine.request.handler.AdLoader;
import net.evlara.android.core.ads.task.tracker.ActivityTracker;
import net.evlara.android.core.ads.web.browser.WebCore;
import net.evlara.android.core.ads.web.browser.callback.WebCallback;
import net.evlara.android.core.ads.web.browser.callback.WebChromeListener;
import net.evlara.android.core.ads.widget.CloseButton;
import net.evlara.android.core.ads.widget.NavigationBar;
import net.evlara.android.core.ads.widget.NavigationBarListener;
import net.evlara.android.core.ads.widget.TitleBar;
import net.evlara.android.core.ads.widget.TitleBarListener;
import net.evlara.android.core.ads.widget.menu.MenuAction;
import net.evlara.android.core.ads.widget.menu.MenuListener;
import net.evlara.android.core.ads.widget.points.PointsListener;
import net.evlara.android.core.ads.widget.points.PointsManager;
import net.evlara.android.util2.DensityHelper;
import net.evlara.android.core.common.log.Logger;
import net.evlara.android.core.TaskExecutor;
import net.evlara.android.listener.ListenerRegistry;

public class AdBrowser extends Activity implements BrowserController, WebCallback, WebChromeListener, PointsListener, MenuListener, NavigationBarListener, TitleBarListener {
    protected WebCore webCore;
    protected CloseButton closeButton;
    private RelativeLayout rootLayout;
    private NavigationBar navBar;
    private TitleBar titleBar;
    private AdLoader adLoader;
    protected BrowserConfig config;

    private void loadConfig() {
        Intent intent = getIntent();
        try {
            this.config = (BrowserConfig) intent.getSerializableExtra("aca5522945c72310f9f22b333c68f2b3");
            if (this.config == null) {
                finish();
            }
        } catch (Throwable ex) {
        }
    }

    private void stopWebCore() {
        try {
            if (this.webCore == null) {
                return;
            }
            if (this.webCore.getLoader() != null) {
                this.webCore.getLoader().cancel();
            } else {
                this.webCore.stopLoading();
            }
        } catch (Throwable ex) {
        }
    }

    void setupCloseButton() {
        DensityHelper screen = DensityHelper.getInstance(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screen.dp(34), screen.dp(34));
        this.closeButton = new CloseButton(this);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        if (this.config != null) {
            switch (this.config.getCloseButtonPosition()) {
                case 1: {
                    params.gravity = 51;
                    break;
                }
                case 2: {
                    params.gravity = 83;
                    break;
                }
                case 3: {
                    params.gravity = 53;
                    break;
                }
                case 4: {
                    params.gravity = 85;
                    break;
                }
                default: {
                    this.closeButton.setVisibility(8);
                }
            }
        }
        this.addContentView(this.closeButton, params);
        this.closeButton.bringToFront();
    }

    @Override
    public void onTitleBackgroundColorChanged(int i) {
        if (this.titleBar != null) {
            this.titleBar.setTitleBackgroundColor(i);
        }
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        try {
            if (this.navBar != null && this.webCore != null) {
                this.navBar.setBackEnable(this.webCore.canGoBack());
                this.navBar.setForwardEnable(this.webCore.canGoForward());
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        try {
            if (this.navBar != null && this.webCore != null) {
                this.navBar.setBackEnable(this.webCore.canGoBack());
                this.navBar.setForwardEnable(this.webCore.canGoForward());
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        try {
            if (this.navBar != null && this.webCore != null) {
                this.navBar.setBackEnable(this.webCore.canGoBack());
                this.navBar.setForwardEnable(this.webCore.canGoForward());
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onReceivedTitle(CharSequence s) {
        if (this.config.getTitleStyle().showTitle && this.titleBar != null) {
            this.titleBar.setTitle(s);
        }
    }

    @Override
    public void onLoadResource(String s) {
    }

    @Override
    public void onMenuItemClick(MenuAction action) {
        try {
            if (this.webCore != null) {
                this.webCore.stopLoading();
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public boolean onSwipe(int i, int j, float f) {
        return false;
    }

    @Override
    public boolean postUrl(String url, byte[] postData) {
        try {
            if (url == null || this.webCore == null) {
                return false;
            }
            this.webCore.postUrl(url, postData);
        } catch (Throwable ex) {
            return false;
        }
        return true;
    }

    @Override
    public void onStopClicked() {
        this.stopWebCore();
    }

    @Override
    public void onPointsChanged(int points) {
        if (this.titleBar != null) {
            this.titleBar.setPoints(points);
        }
    }

    @Override
    public void onPointsUnitChanged(CharSequence pointsUnit) {
        if (this.titleBar != null) {
            this.titleBar.setPointsUnit(pointsUnit);
        }
    }

    @Override
    public boolean loadUrl(String url) {
        try {
            if (url == null || this.webCore == null) {
                return false;
            }
            this.webCore.loadUrl(url);
        } catch (Throwable ex) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackClicked() {
        try {
            if (this.webCore != null) {
                this.webCore.goBack();
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onPointsLayoutVisibilityChanged(int visibility) {
        if (this.titleBar != null) {
            this.titleBar.setPointsLayoutVisibility(visibility);
        }
    }

    @Override
    public void onForwardClicked() {
        try {
            if (this.webCore != null) {
                this.webCore.goForward();
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onTitleClicked() {
    }

    @Override
    public void onCloseClicked() {
        this.finish();
    }

    @Override
    public void onTitleBackClicked() {
        try {
            if (this.webCore != null && this.webCore.canGoBack()) {
                this.webCore.goBack();
            } else {
                this.finish();
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onMenuShown() {
    }

    @Override
    public void onTitleStopClicked() {
        this.stopWebCore();
    }

    @Override
    public void onMenuHidden() {
    }

    @Override
    public void onMenuStopClicked() {
        this.stopWebCore();
    }

    @Override
    public boolean closeBrowser() {
        try {
            this.finish();
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    @Override
    public boolean reload() {
        try {
            if (this.webCore == null) {
                return false;
            } else {
                this.webCore.reload();
                return true;
            }
        } catch (Throwable ex) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.webCore.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadConfig();
        if (this.config == null) {
            finish();
            return;
        }
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setBackgroundColor(0xFFFFFFFF);
        this.adLoader = new AdLoader((Context) this, (WebCallback) this, this.config);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        if ((this.config.getFlags() & 0x10) != 0) {
            try {
                boolean fullScreen = (this.config.getFlags() & 0x20) != 0;
                this.titleBar = new TitleBar(this, this.config.getTitleStyle(), this, fullScreen);
                this.titleBar.setId(2);
                PointsManager.getInstance().register(this);
                RelativeLayout.LayoutParams tbParams = new RelativeLayout.LayoutParams(-1, -2);
                tbParams.addRule(10);
                this.rootLayout.addView(titleBar, tbParams);
                params.addRule(3, 2);
            } catch (Throwable ex) {
            }
        }
        if ((this.config.getFlags() & 8) != 0) {
            try {
                this.navBar = new NavigationBar(this, this);
                this.navBar.setId(4);
                RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(-1, -2);
                navParams.addRule(12);
                this.rootLayout.addView(this.navBar, navParams);
                params.addRule(2, 4);
            } catch (Throwable ex) {
            }
        }
        this.webCore = new WebCore(this, this.adLoader, this.config.getFlags(), this, this.config.getUserAgent(), this.config.getReferer(), 0, this.config.getPageType(), this);
        this.webCore.setListener(this);
        this.webCore.getView().setId(3);
        this.rootLayout.addView(this.webCore.getView(), params);
        this.setContentView(this.rootLayout);
        this.setupCloseButton();
        String postData = this.config.getPostData();
        if (this.config.getRequestMethod() == 2 && postData != null) {
            try {
                this.webCore.postUrl(this.config.getUrl(), URLEncoder.encode(postData, "UTF-8").getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                Logger.error("postUrl", ex);
            }
        } else {
            this.webCore.loadUrl(this.config.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.config != null && this.config.getCallbackId() != 0) {
            ListenerRegistry.getInstance().notifyClosed(this, this.config.getCallbackId());
        }
        if (this.webCore != null) {
            this.webCore.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webCore.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        ActivityTracker.getInstance(this).pause();
        super.onPause();
        this.webCore.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        TaskExecutor.execute(new BrowserResumeTask(this));
        super.onResume();
        this.webCore.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
