package exceptions;

/**
 * Failure of a device-risk check.
 */
public class DetectionException extends Exception {
}
