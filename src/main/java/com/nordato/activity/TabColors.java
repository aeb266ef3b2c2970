/*
 * Builds ColorStateLists for checkable tab views from one base color, deriving each state's color
 * by adding to the top (alpha) byte or by OR-ing into it. A ColorStateList uses the first state
 * set that matches, so in both methods the disabled sets come first and the checked variants
 * precede the broader unchecked ones.
 */
package com.nordato.activity;

import android.content.res.ColorStateList;

public class TabColors {
	
	    public static ColorStateList createPrimaryColorStates(int primaryColor) {
	        // Adding 0x56000000 raises the alpha byte by 0x56 when the input's alpha is 0, so
	        // 0x002196F3 gives 0x562196F3; an input whose alpha is above 0xA9 wraps past 32 bits
	        // into a lower alpha.
	        int colorDisabledChecked = primaryColor + 0x56000000;
	        int colorDisabled = 0xffbababa;
	        int colorPressedUnchecked = primaryColor + 0x67000000;
	        int colorPressedChecked = primaryColor + 0x67000000;
	        // OR with 0xff000000 makes the checked color fully opaque whatever alpha the input
	        // has, so 0x002196F3 becomes 0xFF2196F3.
	        int colorNormalChecked = 0xff000000 | primaryColor;
	        int colorNormal = 0xffeeeeee;

	        // A negative attribute id means the state must be absent, so this set matches views
	        // that are checked and not enabled.
	        int[] disabled_checked = new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked};
	        int[] disabled = new int[] {-android.R.attr.state_enabled};
	        int[] pressed_unchecked = new int[] {android.R.attr.state_pressed, -android.R.attr.state_checked};
	        int[] pressed_checked = new int[] {android.R.attr.state_pressed, android.R.attr.state_checked};
	        int[] enabled_checked = new int[] {android.R.attr.state_checked};
	        int[] enabled_unchecked = new int[] {-android.R.attr.state_checked};
	        
	        // A disabled checked view matches disabled_checked before the broader disabled set,
	        // and a disabled pressed view gets a disabled color because those sets come before the
	        // pressed ones.
	        return new ColorStateList(
	                new int[][]{
	                        disabled_checked,
	                        disabled,
	                        pressed_unchecked,
	                        pressed_checked,
	                        enabled_checked,
	                        enabled_unchecked
	                },
	                new int[]{
	                        colorDisabledChecked,
	                        colorDisabled,
	                        colorPressedUnchecked,
	                        colorPressedChecked,
	                        colorNormalChecked,
	                        colorNormal
	                }
	        );
	    }
	    
	 public static ColorStateList createAccentColorStates(int accentColor) {
	        // The unchecked states use fixed translucent blacks that do not depend on accentColor,
	        // and only the checked states add an alpha offset to it; for example, accent
	        // 0x00FF4081 becomes 0x30FF4081 when checked.
	        int colorDisabled = 0x10000000;
	        int colorDisabledChecked = accentColor + 0x1f000000;
	        int colorNormal = 0x20000000;
	        int colorNormalChecked = accentColor + 0x30000000;
	        int colorPressed = 0x20000000;
	        int colorPressedChecked = accentColor + 0x30000000;

	        int[] disabled = new int[] {-android.R.attr.state_enabled};
	        int[] disabled_checked = new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked};
	        int[] pressed_unchecked = new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed};
	        int[] pressed_checked = new int[] {android.R.attr.state_checked, android.R.attr.state_pressed};
	        int[] enabled_checked = new int[] {android.R.attr.state_checked};
	        int[] enabled_unchecked = new int[] {-android.R.attr.state_checked};
	        
	        // pressed_checked comes before pressed_unchecked here, but the two sets exclude each
	        // other on the checked state, so their relative order does not change which color is
	        // chosen.
	        return new ColorStateList(
	                new int[][]{
	                        disabled_checked,
	                        disabled,
	                        pressed_checked,
	                        pressed_unchecked,
	                        enabled_checked,
	                        enabled_unchecked
	                },
	                new int[]{
	                        colorDisabledChecked,
	                        colorDisabled,
	                        colorPressedChecked,
	                        colorPressed,
	                        colorNormalChecked,
	                        colorNormal
	                }
	        );
	    }
}
