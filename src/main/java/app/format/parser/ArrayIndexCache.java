package app.format.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Manages a set of String arrays, providing fast lookup for the positions of elements.
 * Arrays are keyed by identity. The result of the most recent lookup is cached.
 */
public class ArrayIndexCache {
    //  Cache of the most recent lookup (array and key compared by identity)
    public String[] lastArray;
    public List     lastResult;
    public String   lastKey;

    public IdentityHashMap indexes = new IdentityHashMap(1000);

    public class ArrayIndex {
        public String[] array;
        public int      length;
        public HashMap  positions;

        public ArrayIndex(String[] array) {
            this.array = array;
            this.length = array.length;
            positions = new HashMap(length);
            buildIndex();
        }

        public int getLength() {
            return length;
        }

        public void buildIndex() {
            // Duplicate values collect every index in ascending order, e.g. {"a","b","a"} maps "a"
            // to [0, 2]. A null element is indexed under the null key.
            for (int i = 0; i < array.length; i++) {
                String value = array[i];
                if (!positions.containsKey(value)) {
                    positions.put(value, new ArrayList());
                }
                ((ArrayList) positions.get(value)).add(Integer.valueOf(i));
            }
        }

        /**
         * This returns the stored list itself, or the shared immutable empty list when the value
         * never occurs.
         */
        public List getPositions(String value) {
            if (!positions.containsKey(value)) {
                return Collections.EMPTY_LIST;
            } else {
                return (List) positions.get(value);
            }
        }
    }

    public List lookup(String[] array, String key) {
        if (!contains(array)) {
            addArray(array);
        }
        //  check the cache
        if (lastArray == array && lastKey == key) {
            return lastResult;
        }
        lastArray = array;
        lastKey = key;
        // Positions reflect the array's contents when it was first indexed; elements changed later
        // are not re-indexed.
        lastResult = ((ArrayIndex) indexes.get(array)).getPositions(key);
        return lastResult;
    }

    public boolean contains(String[] array) {
        //	Check to see if we already have the array
        if (!indexes.containsKey(array)) {
            return false;
        }

        //	if we have the array, make sure the length is the same
        ArrayIndex theIndex = (ArrayIndex) indexes.get(array);
        if (theIndex.getLength() == array.length) {
            return true;
        } else {
            return false;
        }
    }

    public void addArray(String[] array) {
        if (this.contains(array))
            throw new IllegalArgumentException("Trying to cache an array that already exists");
        else {
            indexes.put(array, new ArrayIndex(array));
            // Clearing lastArray drops the cached result so the next lookup goes to the index map.
            this.lastArray = null;
        }
    }
}
