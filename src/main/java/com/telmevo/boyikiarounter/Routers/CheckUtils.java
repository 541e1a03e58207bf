/*
 * Returns the argument unchanged; a null argument throws a NullPointerException with no message.
 */
package com.telmevo.boyikiarounter.Routers;

public class CheckUtils {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
