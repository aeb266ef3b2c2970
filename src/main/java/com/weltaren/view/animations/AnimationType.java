/*
 * Enumerates the rotate, scale and slide animation kinds.
 */
package com.weltaren.view.animations;

public enum AnimationType {
	ROTATE,
	SCALE,
	SLIDE
}
