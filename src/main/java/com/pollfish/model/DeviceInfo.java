/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.pollfish.model;

public class DeviceInfo {
}
