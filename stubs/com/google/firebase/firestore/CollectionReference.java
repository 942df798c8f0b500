// Replacement for Firestore's CollectionReference: its documents from the data file, ordered by id as the server does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }

    /**
     * Reads the file synchronously into an already-finished task, unlike Firestore, whose get
     * completes asynchronously.
     */
    public Task<QuerySnapshot> get() {
        try {
            Map<String, Map<String, Object>> documents = FirebaseFirestore.documents(path);
            List<QueryDocumentSnapshot> result = new ArrayList<>();
            if (documents != null) {
                for (Map.Entry<String, Map<String, Object>> document : new TreeMap<>(documents).entrySet()) {
                    result.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
                }
            }
            return Tasks.forResult(new QuerySnapshot(result));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
