// Stand-in for Firebase Remote Config (not served by any registry): the fetch fails and no value is held.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) { return Tasks.forResult(null); }

    /**
     * Always fails, where the real call fetches and activates server values.
     */
    public Task<Boolean> fetchAndActivate() { return Tasks.forException(new IOException("Remote Config is not reachable")); }

    public boolean getBoolean(String key) { return false; }
}
