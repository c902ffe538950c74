package app.request;

/**
 * A request's response as CallbackRegistry hands it to its listeners; they read no member of it here.
 */
public class StringHolder {
}
