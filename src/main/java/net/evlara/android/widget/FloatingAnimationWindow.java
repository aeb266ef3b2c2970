/*
 * Shows a view in its own overlay window for the length of one animation. animateIn adds the
 * window and starts the animation, and the end callback removes the window again. The wrapping
 * LinearLayout is what gets added to and removed from the WindowManager, so show and hide must
 * alternate. A second show or an extra hide throws inside WindowManager and returns false.
 */
package net.evlara.android.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import net.evlara.android.util2.PermissionUtils;
import net.evlara.android.util2.WindowUtils;

public class FloatingAnimationWindow implements AnimationListener {
	private WindowManager windowManager;
	private LinearLayout container;
	private WindowManager.LayoutParams layoutParams;
	private View view;

	public FloatingAnimationWindow(Context context,View view,int obj) {
		this.windowManager = WindowUtils.getWindowManager(context);
		this.layoutParams = new WindowManager.LayoutParams();
		// With these flags the window takes no key focus, and touches outside it pass to the
		// windows behind.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				+ WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		this.layoutParams.gravity = obj;
		this.layoutParams.x = 0;
		this.layoutParams.y = 0;
		this.layoutParams.format = PixelFormat.TRANSPARENT;
		// The system-alert window type is used only when that permission is held; otherwise the
		// toast type is used.
		if (PermissionUtils.hasSystemAlertWindowPermission(context)) {
			this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		} else {
			this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

		container = new LinearLayout(context);
		this.view = view;
		container.addView(this.view);
	}

	public void animateIn(Animation anim) {
		// A null animation shows nothing, since only an animation's end removes the window.
		if (anim == null)
			return;
		try {
			show();
			anim.setAnimationListener(this);
			view.startAnimation(anim);
		} catch (Throwable t) {
		}
	}

	public boolean show() {
		try {
			this.windowManager.addView(container, layoutParams);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public boolean hide() {
		try {
			this.windowManager.removeView(container);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		try {
			hide();
		} catch (Throwable t) {
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}
}
