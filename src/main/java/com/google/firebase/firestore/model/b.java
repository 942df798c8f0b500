package com.google.firebase.firestore.model;

import java.util.Comparator;

/**
 * Orders documents by the wrapped comparator and breaks ties by document key. Distinct keys
 * therefore never compare equal, which sorted sets rely on to keep both documents.
 */
public final class b implements Comparator {
    public final Comparator a;

    public b(Comparator primary) {
        this.a = primary;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Document document1 = (Document) obj;
        Document document2 = (Document) obj2;
        int cmp = this.a.compare(document1, document2);
        // The key is consulted only when the primary comparator returns 0.
        return cmp != 0 ? cmp : document1.getKey().compareTo(document2.getKey());
    }
}
