package app.attest;

/**
 * Failure to set up the random source.
 */
public class Base64FormatException extends RuntimeException {
}
