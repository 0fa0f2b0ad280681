package app.common;

/**
 * Utility class for arrays.
 */
public class ArrayUtil {

    /**
     * Return true if the passed array is either null or a zero length array, return false otherwise
     *
     * @param array an Array of String objects
     * @return true if param array is empty, false otherwise
     */
    public static boolean isEmpty(String[] array) {
        // Null counts as empty, so callers need no separate null check.
        return (array == null || array.length == 0);
    }
}
