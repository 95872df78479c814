package org.orbisgis.commons.utilities;

import java.util.Collection;

/**
 * Utility class which contains multiple methods to check whether an argument isn't {@code null} or empty.
 */
public class CheckUtils {

    /**
     * Check whether the given object is not {@code null}, if it is {@code null}, then raise an
     * {@code IllegalArgumentException}.
     *
     * @param object Object that is check
     */
    public static void checkNotNull(Object object) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Check whether the given object is not null, if it is null, then raise an {@code IllegalArgumentException}
     * with the given message.
     *
     * @param object  Object that is chjecked.
     * @param message Message of the raised exception.
     */
    public static void checkNotNull(Object object, String message) throws IllegalArgumentException {
        // A null message falls back to the one-argument check, so a null object still raises
        // IllegalArgumentException, just without a message.
        if(message == null) {
            checkNotNull(object);
        }else{
            if (object == null) {
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Check whether the given collection is not {@code null} or empty, if it is, then raise an
     * {@code IllegalArgumentException}.
     *
     * @param collection Collection that is checked
     */
    public static void checkNotEmpty(Collection<?> collection) throws IllegalArgumentException {
        // The null test comes first so isEmpty() is never called on a null collection.
        if(collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Check whether the given collection is not {@code null} or empty, if it is, then raise an
     * {@code IllegalArgumentException} with the given message.
     *
     * @param collection Collection that is checked.
     * @param message    Message of the raised exception.
     */
    public static void checkNotEmpty(Collection<?> collection, String message) throws IllegalArgumentException {
        // A null message falls back to the message-less check; null and empty collections are both
        // rejected either way.
        if(message == null) {
            checkNotEmpty(collection);
        }else{
            if (collection == null || collection.isEmpty()) {
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Check whether the given array is not {@code null} or empty, if it is, then raise an
     * {@code IllegalArgumentException}.
     *
     * @param array Array that is checked
     */
    public static void checkNotEmpty(Object[] array) throws IllegalArgumentException {
        // Only the length is checked, so an array holding nothing but null elements still passes.
        if(array == null || array.length == 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Check whether the given array is not {@code null} or empty, if it is, then raise an
     * {@code IllegalArgumentException} with the given message.
     *
     * @param array   Array that is checked.
     * @param message Message of the raised exception.
     */
    public static void checkNotEmpty(Object[] array, String message) throws IllegalArgumentException {
        // A null message falls back to the message-less check; null and zero-length arrays are
        // both rejected either way.
        if(message == null) {
            checkNotEmpty(array);
        }else{
            if (array == null || array.length == 0) {
                throw new IllegalArgumentException(message);
            }
        }
    }
}
