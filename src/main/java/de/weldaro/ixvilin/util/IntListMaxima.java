/*
 * Collapses the integer lists held as map values into one list that holds, at each index, the
 * largest value any list has there. Both public entry points read only the map's values, so keys
 * of either type play no part, and both share elementwiseMax.
 */
package de.weldaro.ixvilin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class IntListMaxima {

    // Receives map of arrayLists and returns an arraylist that each element represents the max values of all arraylists
    public static ArrayList<Integer> maxOfMapValues(HashMap<Integer, ArrayList<Integer>> map) {
        final Collection<ArrayList<Integer>> values = map.values();
        return elementwiseMax(values);
    }

    /**
     * The result is as long as the longest list, and shorter lists only compete in the positions
     * they have. Example: [1, 5] and [3, 2, 4] give [3, 5, 4]. Because every slot starts at 0, a
     * position where all values are negative comes out 0. An empty map gives an empty list, and
     * HashMap visiting order cannot change the result.
     */
    private static ArrayList<Integer>  elementwiseMax(Collection<ArrayList<Integer>> values) {
        int arrayListSize = 0;

        for (ArrayList<Integer> v : values) {
            arrayListSize = Math.max(arrayListSize, v.size());
        }

        ArrayList<Integer> ret = new ArrayList<Integer>(Collections.nCopies(arrayListSize, 0));

        for (ArrayList<Integer> v : values) {
            for (int i = 0; i < v.size(); i++) {
                ret.set(i, Math.max(ret.get(i), v.get(i)));
            }
        }
        return ret;
    }

    public static ArrayList<Integer> maxOfStringMapValues(HashMap<String, ArrayList<Integer>> hashMap) {
        final Collection<ArrayList<Integer>> values = hashMap.values();
        return elementwiseMax(values);
    }
}
