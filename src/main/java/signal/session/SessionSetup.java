/*
 * Creates a fresh local Signal identity with one pre-key and one signed pre-key. The public halves
 * and the signature go into a PreKeyBundle for the remote side. The key pairs are kept as records
 * in a new PersistentProtocolStore under the same ids, so this store can answer a session another
 * party builds from the bundle.
 */
package signal.session;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.ecc.ECKeyPair;
import org.whispersystems.libsignal.ecc.ECPublicKey;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.util.KeyHelper;

public class SessionSetup {

    private final SignalProtocolAddress address;
    private final PreKeyBundle preKeyBundle;
    private final PersistentProtocolStore store;

    public SessionSetup(int preKeyId, int signedPreKeyId, String number) throws InvalidKeyException {
        // Device id 1 is used here and again as the device id in the bundle.
        this.address = new SignalProtocolAddress(number, 1 );

        // false asks for a registration id in the standard range, not the extended one.
        store = new PersistentProtocolStore( KeyHelper.generateIdentityKeyPair(), KeyHelper.generateRegistrationId( false ) );
        IdentityKeyPair idKeyPair = store.getIdentityKeyPair();
        int registrationId = store.getLocalRegistrationId();

        ECKeyPair preKeyPair = Curve.generateKeyPair();
        ECKeyPair signedPreKeyPair = Curve.generateKeyPair();
        long spkTime = System.currentTimeMillis();
        // Signs the serialized signed pre-key public key with the identity private key; a party
        // processing the bundle checks it against the identity key in the bundle.
        byte[] signedPrekeySig = Curve.calculateSignature( idKeyPair.getPrivateKey(), signedPreKeyPair.getPublicKey().serialize() );
        IdentityKey identityKey = idKeyPair.getPublicKey();
        ECPublicKey preKeyPublic = preKeyPair.getPublicKey();
        ECPublicKey signedPreKeyPublic = signedPreKeyPair.getPublicKey();

        this.preKeyBundle = new PreKeyBundle(
                registrationId,
                1,
                preKeyId,
                preKeyPublic,
                signedPreKeyId,
                signedPreKeyPublic,
                signedPrekeySig,
                identityKey );

        // Records hold the full key pairs under the ids announced in the bundle; stored under
        // other ids, the store could not find them.
        PreKeyRecord preKeyRecord = new PreKeyRecord(this.preKeyBundle.getPreKeyId(), preKeyPair );
        SignedPreKeyRecord signedPreKeyRecord = new SignedPreKeyRecord( signedPreKeyId, spkTime, signedPreKeyPair, signedPrekeySig );
        store.storePreKey( preKeyId, preKeyRecord );
        store.storeSignedPreKey( signedPreKeyId, signedPreKeyRecord );
    }

    public PreKeyBundle getPreKeyBundle(){
        return preKeyBundle;
    }

    public PersistentProtocolStore getStore(){
        return this.store;
    }

}
