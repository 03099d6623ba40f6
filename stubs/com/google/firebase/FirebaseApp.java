// Stand-in for Firebase's FirebaseApp: initializeApp(context) only remembers the application
// context, which FirebaseInstanceId uses to store this install's id.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instancia;
    private final Context contexto;

    private FirebaseApp(Context contexto) {
        this.contexto = contexto;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        instancia = new FirebaseApp(app != null ? app : context);
        return instancia;
    }

    /** Application context given to initializeApp, or null before it. (Used by FirebaseInstanceId.) */
    public static synchronized Context contextoInicializado() {
        return instancia != null ? instancia.contexto : null;
    }
}
