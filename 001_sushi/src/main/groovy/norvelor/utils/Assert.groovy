/*
 * Throws IllegalArgumentException with the given message when the condition is false.
 */
package norvelor.utils

class Assert {
    static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message)
        }
    }
}
