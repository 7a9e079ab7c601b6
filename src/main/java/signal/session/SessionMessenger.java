package signal.session;

import java.nio.charset.Charset;

import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.SignalProtocolStore;

/**
 * Wraps one session with one remote address; a given bundle is processed to start the session from
 * this side.
 */
public class SessionMessenger {
    private final SignalProtocolStore protocolStore;
    private PreKeyBundle preKeyBundle;  // Used for initiating sessions (if this is the session initiator)
    private SignalProtocolAddress remoteAddress;        // The address to be used.
    private SessionCipher cipher;
    private CipherMode lastCipherMode;

    /**
     * Create with the specified protocol store, remote device.
     *
     * @param protocolStore        The protocol store.
     * @param preKeyBundle         The remote pre-key bundle used to build the session; may be null.
     * @param remoteAddress        The remote device that is this conversation partner.
     */
    public SessionMessenger(SignalProtocolStore protocolStore, PreKeyBundle preKeyBundle, SignalProtocolAddress remoteAddress) {
        this.protocolStore      = protocolStore;
        this.preKeyBundle       = preKeyBundle;
        this.remoteAddress      = remoteAddress;
    }

    private enum CipherMode { ENCRYPT, DECRYPT };
    private static final Charset UTF8 = Charset.forName("UTF-8");


    /**
     * The cipher is rebuilt only when the mode differs from the last call, so each switch between
     * encrypt and decrypt processes the bundle again; repeated calls in one mode reuse it.
     */
    private synchronized SessionCipher cipherFor(CipherMode mode) {
        if ( mode == this.lastCipherMode ) {
            return this.cipher;
        }

        System.out.println("1111");
        SessionBuilder sessionBuilder = new SessionBuilder(this.protocolStore, this.remoteAddress);
        if ( this.preKeyBundle != null ) {
            try {
                sessionBuilder.process(this.preKeyBundle);
            } catch (InvalidKeyException | UntrustedIdentityException e) {
                // Key errors from processing the bundle are rethrown unchecked, so callers do not
                // declare them.
                throw new RuntimeException(e);
            }
        }
        this.cipher = new SessionCipher(this.protocolStore, this.remoteAddress);
        this.lastCipherMode = mode;
        return this.cipher;
    }

    /**
     * Decrypt the message.
     *
     * @param message The Signal Protocol message to decrypt.
     * @return The UTF8 decoded converted to UTF16.
     */
    public String decrypt(PreKeySignalMessage message) {
        // Only pre-key messages are accepted, so this handles messages that set up a session.
        SessionCipher sessionCipher = cipherFor(CipherMode.DECRYPT);
        try {
            byte[] output = sessionCipher.decrypt(message);
            // Any decryption failure becomes a RuntimeException wrapping the cause.
            return new String(output, UTF8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypt the input.
     *
     * @param inputText The string to encrypt.  This is assumed to contain UTF16. It will be UTF8 encoded.
     * @return The encrypted message.
     */
    public byte[] encrypt(String inputText) {
        SessionCipher sessionCipher = cipherFor(CipherMode.ENCRYPT);
        CiphertextMessage ctMessage = null;
        try {
            // Text is encoded as UTF-8 before encryption, matching the UTF-8 decode in decrypt.
            ctMessage = sessionCipher.encrypt(inputText.getBytes(UTF8));
        } catch (UntrustedIdentityException e) {
            throw new RuntimeException(e);
        }

        return ctMessage.serialize();
    }
}
