package com.google.firebase.firestore.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their values alone, using the given comparator. Entries with equal values
 * compare as 0 whatever their keys.
 */
public final class e implements Comparator {
    public final com.google.firebase.firestore.model.a_2 a;

    public e(com.google.firebase.firestore.model.a_2 valueComparator) {
        this.a = valueComparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Map.Entry minimum = (Map.Entry) obj;
        Map.Entry maximum = (Map.Entry) obj2;
        // Reading Util.a here has no effect on the result.
        int i = Util.a;
        return this.a.compare(minimum.getValue(), maximum.getValue());
    }
}
