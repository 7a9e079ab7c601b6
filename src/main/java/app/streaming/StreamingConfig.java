/*
 * Reads the game-streaming API domain and public key from BlockBusiness configuration when
 * constructed. It derives the domain's parameter form through BaseApi and parses the key with
 * RSAEncrypt.
 */
package app.streaming;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.BlockBusiness;
import com.jalrolix.mocha.common.api.BaseApi;
import com.jalrolix.mocha.util.Logger;

import java.security.PublicKey;

import crypto.RSAEncrypt;

public class StreamingConfig {
    /**
     * The domain is static, so each new instance overwrites the value that every instance sees.
     */
    private static String domain;
    private PublicKey publicKey;
    private String domainParam;

    public StreamingConfig() {
        BlockBusiness blockBusiness = ApplicationController.getInstance().getValtelixBusiness();
        domain = blockBusiness.getConfig("domain.video.game.streaming.api");
        String publicKeyV2 = blockBusiness.getConfig("public.key.video.game.streaming");
        // This is derived from the domain just read, so it changes with the configuration at
        // construction time.
        domainParam  = BaseApi.convertDomainToDomainParam(domain);
        // If the key cannot be parsed the error is logged and publicKey stays null.
        try {
            // The configured key text is parsed into a PublicKey here.
            publicKey = RSAEncrypt.getPublicKey(publicKeyV2);
        } catch (Exception ignore) {
            Logger.logErrorWithThrowable("StreamingConfig", "Streaming public key is missing or could not be parsed", ignore);
        }
    }
}
