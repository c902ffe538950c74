/*
 * Declares an empty marker interface with no methods, so implementing it adds no behavior.
 */
package intercept.contract;

public interface InterceptMarker {
}
