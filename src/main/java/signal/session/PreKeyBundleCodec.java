/*
 * Converts a PreKeyBundle to a string and back. serialize2 writes the registration, device and
 * pre-key ids, then the pre-key, the signed pre-key id, the signed pre-key, its signature and the
 * identity key, each byte field prefixed by its length as a big-endian int, and hands the bytes to
 * StringCodec.encode. deserialize applies StringCodec.decode and reads the fields in exactly that
 * order. The format carries no tags, so a change to the order or the fields has to be made in both
 * methods together.
 */
package signal.session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.ecc.ECPublicKey;
import org.whispersystems.libsignal.state.PreKeyBundle;

public abstract class PreKeyBundleCodec {
    public static String serialize2(PreKeyBundle preKeyBundle) throws IOException {
        ByteArrayOutputStream bos = null;
        DataOutputStream out = null;

        try {
            bos = new ByteArrayOutputStream();
            out = new DataOutputStream(bos);

            out.writeInt(preKeyBundle.getRegistrationId());
            out.writeInt(preKeyBundle.getDeviceId());
            out.writeInt(preKeyBundle.getPreKeyId());

            // A serialized public key keeps its key-type byte, which Curve.decodePoint reads back
            // on decode.
            byte[] preKeyBytes = preKeyBundle.getPreKey().serialize();
            out.writeInt(preKeyBytes.length);
            out.write(preKeyBytes);

            out.writeInt(preKeyBundle.getSignedPreKeyId());

            byte[] signedPreKeyBytes = preKeyBundle.getSignedPreKey().serialize();
            out.writeInt(signedPreKeyBytes.length);
            out.write(signedPreKeyBytes);

            byte[] signature = preKeyBundle.getSignedPreKeySignature();
            out.writeInt(signature.length);
            out.write(signature);

            byte[] identityKeyBytes = preKeyBundle.getIdentityKey().serialize();
            out.writeInt(identityKeyBytes.length);
            out.write(identityKeyBytes);

            // The bytes are taken before the finally block closes the streams.
            return StringCodec.encode(bos.toByteArray());

        } finally {
            if (bos != null) {
                bos.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static PreKeyBundle deserialize(String second) throws IOException, InvalidKeyException {
        DataInputStream in = null;

        try{
            byte[] bytes = StringCodec.decode(second);
            in = new DataInputStream(new ByteArrayInputStream(bytes));

            // The three fixed-width ints come first; input shorter than these throws EOFException,
            // which is an IOException.
            int registrationId = in.readInt();
            int deviceId = in.readInt();
            int preKeyId = in.readInt();

            // A damaged length fails here with IOException before an array is allocated for it.
            int preKeyLen = checkLength(in, in.readInt());
            byte[] preKeyBytes = new byte[preKeyLen];
            in.read(preKeyBytes, 0, preKeyLen);

            int signedPreKeyId = in.readInt();

            int signedPreKeyLen = checkLength(in, in.readInt());
            byte[] signedPreKeyBytes = new byte[signedPreKeyLen];
            in.read(signedPreKeyBytes, 0, signedPreKeyLen);

            int signedPreKeySigLen = checkLength(in, in.readInt());
            byte[] signedPreKeySigBytes = new byte[signedPreKeySigLen];
            in.read(signedPreKeySigBytes, 0, signedPreKeySigLen);

            int identityKeyLen = checkLength(in, in.readInt());
            byte[] identityKeyBytes = new byte[identityKeyLen];
            in.read(identityKeyBytes, 0, identityKeyLen);

            // Offset 0 means each array holds one whole encoded key; an unknown key type or bad
            // key bytes throw InvalidKeyException here, after all fields are read.
            ECPublicKey preKey = Curve.decodePoint(preKeyBytes, 0);
            ECPublicKey signedPreKey = Curve.decodePoint(signedPreKeyBytes, 0);
            IdentityKey identityKey = new IdentityKey(identityKeyBytes, 0);

            return new PreKeyBundle(registrationId, deviceId, preKeyId,
                    preKey, signedPreKeyId, signedPreKey,
                    signedPreKeySigBytes, identityKey);

        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Same bounds rule as the store's check: a length of 33 with 20 bytes left, or any negative
     * length, throws IOException.
     */
    private static int checkLength(DataInputStream in, int len) throws IOException {
        if (len < 0 || len > in.available()) {
            throw new IOException("Invalid field length: " + len);
        }
        return len;
    }
}
