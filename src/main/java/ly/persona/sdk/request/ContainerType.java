/*
 * Has a single value, BROWSER, the one PersonaWall passes.
 */
package ly.persona.sdk.request;

/** Where a built url is shown. */
public enum ContainerType {
    BROWSER
}
