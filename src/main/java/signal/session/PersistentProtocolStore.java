/*
 * Extends the in-memory libsignal store with a byte format for its identity key pair, registration
 * id, one pre-key record and one signed pre-key record. serialize writes these in order, each byte
 * field preceded by its length as a big-endian int. deserialize reads them back in the same order
 * and builds a new store holding the two records. The record ids are not in the blob, so the
 * caller must pass the ids used when serializing to get the records back under the same keys.
 */
package signal.session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;

public class PersistentProtocolStore extends InMemorySignalProtocolStore {
    public PersistentProtocolStore(IdentityKeyPair identityKeyPair, int registrationId) {
        super(identityKeyPair, registrationId);
    }

    /**
     * Either load call throws InvalidKeyIdException when its id has no stored record, before
     * anything is written.
     */
    public byte[] serialize( int perKeyId, int signedPreKeyId ) throws IOException, InvalidKeyIdException {
        IdentityKeyPair idKeyPair = this.getIdentityKeyPair();
        int registrationId = this.getLocalRegistrationId();
        PreKeyRecord prekeyRecord = this.loadPreKey( perKeyId );
        SignedPreKeyRecord signedPreKeyRecord = this.loadSignedPreKey( signedPreKeyId );

        byte[] idKeyBytes = idKeyPair.serialize();
        byte[] preKeyRecordBytes = prekeyRecord.serialize();
        byte[] signedPreKeyRecordBytes = signedPreKeyRecord.serialize();

        ByteArrayOutputStream bos = null;
        DataOutputStream out = null;

        try {
            bos = new ByteArrayOutputStream();
            out = new DataOutputStream( bos );

            out.writeInt( idKeyBytes.length );
            out.write( idKeyBytes );
            out.writeInt( registrationId );
            out.writeInt( preKeyRecordBytes.length );
            out.write( preKeyRecordBytes );
            out.writeInt( signedPreKeyRecordBytes.length );
            out.write( signedPreKeyRecordBytes );

            // The bytes are copied out before the finally block closes the streams; closing a
            // ByteArrayOutputStream leaves its buffer readable.
            return bos.toByteArray();

        } finally {
            if (bos != null) {
                bos.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static PersistentProtocolStore deserialize(int prekeyId, int signedPrekeyId, byte[] blob) throws IOException, InvalidKeyException {
        DataInputStream in = null;
        try {
            in = new DataInputStream( new ByteArrayInputStream( blob  ) );

            // Each length is checked against the bytes left before allocating; once it passes, the
            // ByteArrayInputStream supplies the full count on each read.
            int idKeyLen = checkLength(in, in.readInt());
            byte[] idKey = new byte[idKeyLen];
            in.read( idKey, 0, idKeyLen );

            int registrationId = in.readInt();

            int preKeyRecordLen = checkLength(in, in.readInt());
            byte[] preKeyRecordBytes = new byte[preKeyRecordLen];
            in.read( preKeyRecordBytes, 0, preKeyRecordLen );

            int signedPreKeyRecordLen = checkLength(in, in.readInt());
            byte[] signedPreKeyBytes = new byte[signedPreKeyRecordLen];
            in.read( signedPreKeyBytes, 0, signedPreKeyRecordLen );

            // Keys and records are parsed only after every field is read, so truncated input fails
            // with IOException before any key parsing starts.
            IdentityKeyPair idKeyPair = new IdentityKeyPair(idKey);
            PreKeyRecord preKeyRecord = new PreKeyRecord(preKeyRecordBytes);
            SignedPreKeyRecord signedPreKeyRecord = new SignedPreKeyRecord(signedPreKeyBytes);
            PersistentProtocolStore protocolStore = new PersistentProtocolStore(idKeyPair, registrationId);
            protocolStore.storePreKey(prekeyId, preKeyRecord);
            protocolStore.storeSignedPreKey(signedPrekeyId, signedPreKeyRecord);
            return protocolStore;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Rejects negative lengths and lengths beyond the remaining input: 40 with 32 bytes left, or
     * -1, throws IOException naming that value.
     */
    private static int checkLength(DataInputStream in, int len) throws IOException {
        if (len < 0 || len > in.available()) {
            throw new IOException("Invalid field length: " + len);
        }
        return len;
    }
}
