/*
 * Forwards WebHost calls to a delegate that may only be assigned later; until then each call is
 * wrapped in a Runnable and appended to a list. setDelegate stores the delegate, runs the list in
 * the order the calls arrived, then empties it, and later calls go straight through. EventSink
 * calls take the same path through the inner callbacks object, whose queued entries look up the
 * delegate's own sink when they run. One shared bridge is reached through getInstance.
 */
package com.obrorio.android.views;

import android.app.Activity;

import com.obrorio.android.support.WebHost;
import com.obrorio.android.videocache.VideoManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class DeferredViewBridge implements WebHost {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static DeferredViewBridge instance = null;
   /**
    * getEventSink returns this object rather than the delegate's sink, so sink calls made before a
    * delegate exists are queued too.
    */
   private WebHost.EventSink callbacks = new DeferredViewBridge.DeferredViewCallbacks();
   WebHost delegate;
   /**
    * Pending calls in arrival order, mixing bridge calls and sink calls; setDelegate drains and
    * clears it.
    */
   private ArrayList<Runnable> pendingCalls = new ArrayList<>();

   public static DeferredViewBridge getInstance() {
      if(instance == null) {
         instance = new DeferredViewBridge();
      }

      return instance;
   }

   public final WebHost.EventSink getEventSink() {
      return this.callbacks;
   }

   public final void onActivityDestroyed(Activity activity) {
      synchronized(this) {
         if(this.delegate == null) {
            this.pendingCalls.add(new DeferredActivityCall(this, activity));
         } else {
            this.delegate.onActivityDestroyed(activity);
         }

      }
   }

   public final void addActivityListener(WebHost.ActivityListener lsn) {
      if(this.delegate == null) {
         this.pendingCalls.add(new DeferredHandlerCall(this, lsn));
      } else {
         this.delegate.addActivityListener(lsn);
      }

   }

   public final void addJsonListener(WebHost.JsonListener lsn) {
      if(this.delegate == null) {
         this.pendingCalls.add(new DeferredEventCall(this, lsn));
      } else {
         this.delegate.addJsonListener(lsn);
      }

   }

   /**
    * The delegate is assigned before the loop because each queued Runnable reads owner.delegate
    * when it runs. The loop holds the same lock as onActivityDestroyed and onActivityCreated, so
    * those two calls cannot slip in between during replay.
    */
   public final void setDelegate(WebHost h) {
      synchronized(this) {
         this.delegate = h;
         Iterator<Runnable> i = this.pendingCalls.iterator();

         while(i.hasNext()) {
            Runnable r = i.next();
            r.run();
         }

         // The list is cleared only after every entry has run; if a replayed call throws, nothing
         // is cleared and the exception leaves this method.
         this.pendingCalls.clear();
      }
   }

   public final void onActivityCreated(Class cls) {
      synchronized(this) {
         if(this.delegate == null) {
            this.pendingCalls.add(new DeferredClassCall(this, cls));
         } else {
            this.delegate.onActivityCreated(cls);
         }

      }
   }

   public final void dispatch(JSONObject api) {
      if(this.delegate == null) {
         this.pendingCalls.add(new DeferredJsonCall(this, api));
      } else {
         this.delegate.dispatch(api);
      }

   }

   public final void removeActivityListener(WebHost.ActivityListener lsn) {
      if(this.delegate == null) {
         this.pendingCalls.add(new DeferredRegistrationCall(this, lsn));
      } else {
         this.delegate.removeActivityListener(lsn);
      }

   }

   /**
    * Sink that queues a Runnable carrying this object while no delegate exists; on replay the
    * Runnable calls getBridge to reach the delegate and its sink.
    */
   final class DeferredViewCallbacks implements EventSink {
      DeferredViewBridge getBridge() {
         return DeferredViewBridge.this;
      }

      public final void firePixelUrl(String url) {
         if(DeferredViewBridge.this.delegate == null) {
            DeferredViewBridge.this.pendingCalls.add(new DeferredStringCall(this, url));
         } else {
            DeferredViewBridge.this.delegate.getEventSink().firePixelUrl(url);
         }

      }

      public final void fireEndcapPixel(String url, VideoManager.JsonCallback callback) {
         if(DeferredViewBridge.this.delegate == null) {
            DeferredViewBridge.this.pendingCalls.add(new DeferredStringPayloadCall(this, url, callback));
         } else {
            DeferredViewBridge.this.delegate.getEventSink().fireEndcapPixel(url, callback);
         }

      }

      public final void openVideo(String url, String referrer, boolean useCd) {
         if(DeferredViewBridge.this.delegate == null) {
            // For example, openVideo("u", "r", true) before setDelegate(h) queues an entry that
            // later runs h.getEventSink().openVideo("u", "r", true).
            DeferredViewBridge.this.pendingCalls.add(new DeferredFlaggedCall(this, url, referrer, useCd));
         } else {
            DeferredViewBridge.this.delegate.getEventSink().openVideo(url, referrer, useCd);
         }

      }

      public final void fireCompletionPixel(String url) {
         if(DeferredViewBridge.this.delegate == null) {
            DeferredViewBridge.this.pendingCalls.add(new DeferredStringEventCall(this, url));
         } else {
            DeferredViewBridge.this.delegate.getEventSink().fireCompletionPixel(url);
         }

      }

      public final void markVideoInvalid(String url) {
         if(DeferredViewBridge.this.delegate == null) {
            DeferredViewBridge.this.pendingCalls.add(new DeferredStringNotifyCall(this, url));
         } else {
            DeferredViewBridge.this.delegate.getEventSink().markVideoInvalid(url);
         }

      }
   }
}
