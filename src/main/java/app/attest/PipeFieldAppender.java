/*
 * Appends one "|"-prefixed field, turning null into an empty field and stripping "|" from the
 * value so the fields stay separable, e.g. "a|b" appends "|ab".
 */
package app.attest;

public final class PipeFieldAppender {
    public static void appendField(StringBuilder sb, String value) {
        if (value == null) {
            value = "";
        } else if (value.contains("|")) {
            value = value.replaceAll("\\|", "");
        }
        sb.append("|").append(value);
    }
}
