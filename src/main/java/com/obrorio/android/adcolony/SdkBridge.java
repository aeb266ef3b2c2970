/*
 * Resolves the SDK's entry class, ad class, listener interfaces and reward class once by
 * reflection. It then exposes static SDK calls for configuration, listener registration and the
 * custom id, and each one runs only when isInstalled() is true. Listener registration builds
 * dynamic proxies whose handlers forward SDK callbacks to AvailabilityPoster and V4vcListener. The
 * ad-level method handles are package-visible so that AdPresenter can copy them, and
 * V4vcRewardHandler calls the reward accessors on each reward object. InitTask and ShowTask both
 * reach the bridge through AdManager's sdk field.
 */
package com.obrorio.android.adcolony;

import android.app.Activity;

import com.obrorio.android.logging.ObrorioLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

// Reflective access to the AdColony SDK; calls are skipped when the SDK class is missing.
final class SdkBridge {
    /**
     * Read by AdPresenter, which calls this class's String constructor for each ad.
     */
    volatile Class adClass;
    volatile Class listenerClass;
    private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);
    private volatile Method addAvailabilityListenerMethod;
    private volatile Method addV4vcListenerMethod;
    private volatile Class availabilityListenerClass;
    private volatile Method configureMethod;
    volatile Method getRewardAmountMethod;
    volatile Method getRewardNameMethod;
    /**
     * V4vcRewardHandler calls these three on each reward object: success, name and amount.
     */
    volatile Method isRewardedMethod;
    volatile Method listenerSetter;
    volatile Method postPopupMethod;
    volatile Method prePopupMethod;
    private volatile Method setCustomIdMethod;
    volatile Method showMethod;
    /**
     * Non-null only when every lookup in the constructor succeeded; isInstalled() tests just this
     * field.
     */
    private volatile Class sdkClass;
    private volatile Class v4vcListenerClass;

    /**
     * Looks the SDK up by reflection, so the app does not need it at compile time. Every class and
     * method must resolve; otherwise sdkClass stays null and each call only logs "not installed".
     */
    SdkBridge() {
        try {
            Class adColonyClass = Class.forName("com.jirbo.adcolony.AdColony");
            this.availabilityListenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdAvailabilityListener");
            this.v4vcListenerClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCListener");
            this.adClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCAd");
            this.listenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdListener");
            Class rewardClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCReward");
            this.configureMethod = adColonyClass.getMethod("configure", Activity.class, String.class, String.class, String[].class);
            this.addAvailabilityListenerMethod = adColonyClass.getMethod("addAdAvailabilityListener", this.availabilityListenerClass);
            this.addV4vcListenerMethod = adColonyClass.getMethod("addV4VCListener", this.v4vcListenerClass);
            this.setCustomIdMethod = adColonyClass.getMethod("setCustomID", String.class);
            this.prePopupMethod = this.adClass.getMethod("withConfirmationDialog");
            this.postPopupMethod = this.adClass.getMethod("withResultsDialog");
            this.listenerSetter = this.adClass.getMethod("withListener", this.listenerClass);
            this.showMethod = this.adClass.getMethod("show");
            this.isRewardedMethod = rewardClass.getMethod("success");
            this.getRewardNameMethod = rewardClass.getMethod("name");
            this.getRewardAmountMethod = rewardClass.getMethod("amount");
            // Assigned last, so if an earlier lookup throws, the fields already set stay set but
            // isInstalled() still reports false.
            this.sdkClass = adColonyClass;
        } catch (ClassNotFoundException e) {
            // A missing class produces only a debug message, while a missing method is logged as
            // an error with its exception.
            this.log.debug("sdk is not found");
        } catch (NoSuchMethodException e) {
            this.log.logError(e);
        }
    }

    public final void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        this.log.debug("configure");
        this.log.logValue("context", activity.getLocalClassName());
        this.log.logValue("clientOptions", clientOptions);
        this.log.logValue("appId", appId);
        this.log.logValue("zoneIds", Arrays.toString(zoneIds));
        // Every path inside returns, so the "not installed" error below is logged only when
        // isInstalled() is false, never after a failed call.
        if (isInstalled()) {
            try {
                // A null receiver invokes the static method. zoneIds is the fourth element, so
                // reflection passes the whole array as the String[] parameter; two zone ids arrive
                // as one String[] of length 2.
                this.configureMethod.invoke(null, new Object[]{activity, clientOptions, appId, zoneIds});
                return;
            } catch (IllegalAccessException e) {
                this.log.logError(e);
                return;
            } catch (InvocationTargetException e) {
                this.log.logError(e);
                return;
            }
        }
        this.log.error("not installed");
    }

    public final void addAdAvailabilityListener(AvailabilityPoster availabilityPoster) {
        this.log.debug("addAdAvailabilityListener");
        if (isInstalled()) {
            try {
                // The proxy implements the SDK's availability listener interface, created with
                // that interface's own class loader, and routes its callbacks through
                // AvailabilityHandler to the poster.
                this.addAvailabilityListenerMethod.invoke(null, new Object[]{Proxy.newProxyInstance(this.availabilityListenerClass.getClassLoader(), new Class[]{this.availabilityListenerClass}, new AvailabilityHandler(this, availabilityPoster))});
                return;
            } catch (IllegalAccessException e) {
                this.log.logError(e);
                return;
            } catch (InvocationTargetException e) {
                this.log.logError(e);
                return;
            }
        }
        this.log.error("not installed");
    }

    public final void addV4vcListener(V4vcListener v4vcListener) {
        this.log.debug("addV4VCListener");
        if (isInstalled()) {
            try {
                // Same pattern for rewards: V4vcRewardHandler uses this bridge's reward accessors
                // to unpack each reward before calling the V4vcListener.
                this.addV4vcListenerMethod.invoke(null, new Object[]{Proxy.newProxyInstance(this.v4vcListenerClass.getClassLoader(), new Class[]{this.v4vcListenerClass}, new V4vcRewardHandler(this, v4vcListener))});
                return;
            } catch (IllegalAccessException e) {
                this.log.logError(e);
                return;
            } catch (InvocationTargetException e) {
                this.log.logError(e);
                return;
            }
        }
        this.log.error("not installed");
    }

    public final void setCustomId(String customId) {
        this.log.debug("setCustomId");
        this.log.logValue("customId", customId);
        if (isInstalled()) {
            try {
                // Invoked with a null receiver because it is a static SDK method.
                this.setCustomIdMethod.invoke(null, new Object[]{customId});
                return;
            } catch (IllegalAccessException e) {
                this.log.logError(e);
                return;
            } catch (InvocationTargetException e) {
                this.log.logError(e);
                return;
            }
        }
        this.log.error("not installed");
    }

    /**
     * AdPresenter checks this before building an ad, and every public method here checks it before
     * invoking.
     */
    public final boolean isInstalled() {
        return this.sdkClass != null;
    }
}
