/*
 * Builds one SDK ad object for a zone by reflection, optionally wrapped with the SDK's
 * confirmation and results dialogs, then lets a listener be attached and the ad shown. The
 * constructor takes everything it needs from an SdkBridge and stores the result in adObject.
 * withListener and show act only when adObject is non-null and otherwise log "not initialized".
 * ShowTask calls them in the order constructor, withListener, show.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.logging.ObrorioLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class AdPresenter {
    private volatile Object adObject;
    private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);
    private volatile Class listenerClass;
    private volatile Method listenerSetter;
    private volatile Method showMethod;

    public AdPresenter(SdkBridge sdkBridge, String zoneId, boolean dialogBefore, boolean dialogAfter) {
        this.log.debug("init");
        this.log.logValue("zoneId", zoneId);
        this.log.logValue("dialogBefore", Boolean.valueOf(dialogBefore));
        this.log.logValue("dialogAfter", Boolean.valueOf(dialogAfter));
        if (sdkBridge.isInstalled()) {
            Object obj;
            // on failure the ad keeps whatever instance was built so far
            Object newInstance = null;
            try {
                // The ad class is built through its one-String constructor, given the zone id.
                newInstance = sdkBridge.adClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{zoneId});
                // The method handles are copied only after construction succeeds. A failed
                // constructor therefore leaves adObject null and these fields unset, and later
                // calls stop at the null check.
                this.showMethod = sdkBridge.showMethod;
                this.listenerClass = sdkBridge.listenerClass;
                this.listenerSetter = sdkBridge.listenerSetter;
                // Each dialog call returns the object to keep using, and that value replaces the
                // reference. With dialogBefore true and dialogAfter false, adObject becomes
                // whatever withConfirmationDialog returned.
                if (dialogBefore) {
                    newInstance = sdkBridge.prePopupMethod.invoke(newInstance, new Object[0]);
                }
                obj = newInstance;
                if (dialogAfter) {
                    obj = sdkBridge.postPopupMethod.invoke(newInstance, new Object[0]);
                }
            } catch (InstantiationException e) {
                this.log.error(e.getMessage());
                this.log.logException(e);
                obj = newInstance;
            } catch (IllegalAccessException e) {
                this.log.error(e.getMessage());
                this.log.logException(e);
                obj = newInstance;
            } catch (InvocationTargetException e) {
                this.log.error(e.getMessage());
                this.log.logException(e);
                obj = newInstance;
            } catch (NoSuchMethodException e) {
                this.log.error(e.getMessage());
                this.log.logException(e);
                obj = newInstance;
            }
            // Reached after success or after any of the four caught failures. When the SDK is not
            // installed this is skipped and adObject stays null.
            this.adObject = obj;
            return;
        }
        this.log.verbose("not installed");
    }

    public final AdPresenter withListener(AdListener adListener) {
        this.log.debug("withListener");
        if (this.adObject == null) {
            this.log.error("not initialized");
        } else {
            try {
                // The AdListener is wrapped in a proxy that implements the SDK listener interface,
                // created with that interface's class loader. The value the SDK setter returns is
                // not kept.
                this.listenerSetter.invoke(this.adObject, new Object[]{Proxy.newProxyInstance(this.listenerClass.getClassLoader(), new Class[]{this.listenerClass}, new AdListenerHandler(this, adListener))});
            } catch (IllegalAccessException e) {
                this.log.logError(e);
            } catch (InvocationTargetException e) {
                this.log.logError(e);
            }
        }
        return this;
    }

    public final void show() {
        this.log.debug("show");
        if (this.adObject == null) {
            this.log.error("not initialized");
            return;
        }
        try {
            this.showMethod.invoke(this.adObject, new Object[0]);
        } catch (IllegalAccessException e) {
            this.log.logError(e);
        } catch (InvocationTargetException e) {
            this.log.logError(e);
        }
    }
}
