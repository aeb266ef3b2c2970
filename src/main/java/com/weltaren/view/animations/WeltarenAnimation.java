package com.weltaren.view.animations;

import android.os.Parcelable;

/**
 * An entry animation handed to a popup or description screen in its intent. Subclasses carry
 * their own parcel form.
 */
public abstract class WeltarenAnimation implements Parcelable {
}
