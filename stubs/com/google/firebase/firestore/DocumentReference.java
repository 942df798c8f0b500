// Replacement for Firestore's DocumentReference: one document from the data file; a missing one does not exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {
    private final String collectionPath;
    private final String id;

    DocumentReference(String collectionPath, String id) {
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        try {
            Map<String, Map<String, Object>> documents = FirebaseFirestore.documents(collectionPath);
            return Tasks.forResult(new DocumentSnapshot(id, documents == null ? null : documents.get(id)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
