/*
 * Reasons passed to RequestCallback.onRequestError.
 */
package com.fyber.requesters;

/**
 * Why a request gave no ad.
 */
public enum FyberError {
	NULL_CONTEXT_REFERENCE, DEVICE_NOT_SUPPORTED, SDK_NOT_STARTED, MISMATCH_CALLBACK_TYPE
}
