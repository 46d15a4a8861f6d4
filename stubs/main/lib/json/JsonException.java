/*
 * Stand-in for the lib.json library, which can't be had: a small working replacement that hands
 * on to org.json. Its checked exception for text that does not parse or a missing field.
 */
package lib.json;

public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
