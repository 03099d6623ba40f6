// Stand-in for Firebase's FirebaseInstanceId (push registration): getToken() returns this
// install's id, a UUID made on first use and kept in the app's SharedPreferences
// ("firebase_iid_stand_in", key "token"), so it is the same on every call and across restarts.
// The preferences are those of the running Application (found the way Firebase's automatic
// start-up would have it), else of the context given to FirebaseApp.initializeApp. The id is read
// from the preferences on every call, so clearing them makes a new one. With no context at all
// it is kept in memory only.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid_stand_in";
    private static final String CLAVE = "token";
    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();

    private String tokenEnMemoria;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCIA;
    }

    public synchronized String getToken() {
        Context contexto = contexto();
        if (contexto == null) {
            if (tokenEnMemoria == null) tokenEnMemoria = UUID.randomUUID().toString();
            return tokenEnMemoria;
        }
        SharedPreferences prefs = contexto.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guardado = prefs.getString(CLAVE, null);
        if (guardado == null) {
            guardado = UUID.randomUUID().toString();
            prefs.edit().putString(CLAVE, guardado).commit();
        }
        return guardado;
    }

    private static Context contexto() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (Exception e) {
            // not available: use the context given to FirebaseApp
        }
        return FirebaseApp.contextoInicializado();
    }
}
