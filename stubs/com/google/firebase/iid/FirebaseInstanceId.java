// Stand-in for Firebase's FirebaseInstanceId (push registration): getToken() returns this
// install's id, a UUID made on first use and kept in the preferences of the context given to
// FirebaseApp.initializeApp, so it is the same on every call and across restarts. Before
// initializeApp it is kept in memory only.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private String tokenEnMemoria;

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public synchronized String getToken() {
        Context contexto = FirebaseApp.contextoInicializado();
        if (contexto == null) {
            if (tokenEnMemoria == null) tokenEnMemoria = UUID.randomUUID().toString();
            return tokenEnMemoria;
        }
        SharedPreferences prefs = contexto.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String guardado = prefs.getString("token", null);
        if (guardado == null) {
            guardado = UUID.randomUUID().toString();
            prefs.edit().putString("token", guardado).apply();
        }
        return guardado;
    }
}
