/*
 * An empty configuration class with no fields or methods.
 */
package net.evlara.android.base.core.config;

public class BaseConfig {
}
