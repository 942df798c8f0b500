package com.google.firebase.firestore.model;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.firestore.core.FieldFilter;
import com.google.firebase.firestore.util.Util;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

/**
 * Comparator whose behaviour is picked once by the int passed to the constructor. Any value other
 * than 0 to 5 falls through to the default file-name prefix comparison.
 */
public final class a_2 implements Comparator {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return ((DocumentKey) obj).compareTo((DocumentKey) obj2);
            case 1:
                MutableDocument mutableDocument = (MutableDocument) obj;
                MutableDocument mutableDocument2 = (MutableDocument) obj2;
                // Mutable documents are ordered by the index offset derived from each one, not by
                // their keys.
                return FieldIndex.IndexOffset.f(mutableDocument).compareTo(FieldIndex.IndexOffset.f(mutableDocument2));
            case 2:
                FieldFilter fieldFilter = (FieldFilter) obj;
                FieldFilter fieldFilter2 = (FieldFilter) obj2;
                return fieldFilter.c.compareTo(fieldFilter2.c);
            case 3:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 4:
                Comparable minimum = (Comparable) obj;
                Comparable maximum = (Comparable) obj2;
                // This read of Util.a has no effect on the result, which is the natural order of
                // the two values.
                int i = Util.a;
                return minimum.compareTo(maximum);
            case 5:
                File o1 = (File) obj;
                File o2 = (File) obj2;
                Charset charset = CrashlyticsReportPersistence.e;
                // The operands are swapped, so files sort by name in descending order.
                return o2.getName().compareTo(o1.getName());
            default:
                File left = (File) obj;
                File right = (File) obj2;
                Charset charset2 = CrashlyticsReportPersistence.e;
                // Only the first CrashlyticsReportPersistence.f characters of each name are
                // compared. A name shorter than that makes substring throw
                // StringIndexOutOfBoundsException.
                String substring = left.getName().substring(0, CrashlyticsReportPersistence.f);
                String substring2 = right.getName().substring(0, CrashlyticsReportPersistence.f);
                return substring.compareTo(substring2);
        }
    }
}
