/*
 * Maps one list to a new list through a function, keeping the order.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class CollectionUtil {

    /**
     * A new list with the function applied to each item in order; null gives an empty list.
     */
    public static <A, B> List<B> map(List<A> list, Function<A, B> function) {
        // Always a fresh ArrayList, so callers may change it without touching the input; null
        // items are passed to the function as they are.
        List<B> result = new ArrayList<>();
        if (list != null) {
            for (A item : list) {
                result.add(function.apply(item));
            }
        }
        return result;
    }
}
