// Replacement for Firebase Firestore (a server): answers from the JSON file named by the system property firestore.data.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class FirebaseFirestore {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The documents of one collection, {"<documentId>": {<field>: <value>}}, or null; read on each call. */
    static Map<String, Map<String, Object>> documents(String collectionPath) throws IOException {
        String path = System.getProperty("firestore.data");
        if (path == null) throw new IOException("firestore.data is not set");
        try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
            Map<String, Map<String, Map<String, Object>>> data = GSON.fromJson(reader,
                    new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
            if (data == null) throw new IOException("no data in " + path);
            return data.get(collectionPath);
        }
    }
}
