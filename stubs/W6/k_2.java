// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package W6;

import java.util.List;

/** A connection and the handshake it made. */
public class k_2 {
    public Handshake e;

    /** A handshake: the certificates the peer presented. */
    public static class Handshake {
        private final List<Object> peerCertificates;

        public Handshake(List<Object> peerCertificates) { this.peerCertificates = peerCertificates; }

        public List<Object> a() { return peerCertificates; }
    }
}
