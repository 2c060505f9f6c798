/*
 * Loads android.os.PersonaManager by reflection once and caches it under a lock; if the class is
 * not found, the call returns null and the next call tries again.
 */
package com.samsung.knox.securefolder.backuprestore;

public class CustomPersonaManager {

    static Class<?> personaManager;

    public synchronized static Class<?> getInstance() {
        if(personaManager == null)
            try {
                personaManager = Class.forName("android.os.PersonaManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        return personaManager;
    }
}
