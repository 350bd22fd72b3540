// Stand-in for Firebase Sessions' subscriber (not served by any registry), shrunk to m4.j; only an
// unused data class names it.
package m4;

/** Told when a new app session starts. */
public interface j {
    void onSessionChanged(String sessionId);
}
