/*
 * Builds a lookup table from each CharDirectionality's integer value to its enum entry. The result
 * is an insertion-ordered LinkedHashMap; an entry with a duplicate value would replace the earlier
 * one.
 */
package kotlin.text;

import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;

public final class CharDirectionalityMapInitializer implements Function0 {
    @Override
    public final Object invoke() {
        EnumEntries entries = CharDirectionality.getEntries();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        // Sizes the map from the entry count so filling it avoids rehashing. Any computed capacity
        // below 16 is raised to 16.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        // Maps each directionality's value to its entry.
        for (Object entry : entries) {
            linkedHashMap.put(Integer.valueOf(((CharDirectionality) entry).getValue()), entry);
        }
        return linkedHashMap;
    }
}
