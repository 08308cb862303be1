// Stand-in for the MineSkin client: signs a skin URL on this machine instead of asking the MineSkin service.
package org.mineskin;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.mineskin.data.Skin;

public class MineskinClient {

    public MineskinClient(String userAgent) {
    }

    /**
     * The value is the textures property naming the URL; the signature is computed from that value.
     * A URL that is not http or https fails the future, as the service rejects it.
     */
    public CompletableFuture<Skin> generateUrl(String url) {
        return CompletableFuture.supplyAsync(() -> {
            final String scheme = URI.create(url).getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) throw new IllegalArgumentException("Invalid skin URL: " + url);
            final String value = Base64.getEncoder().encodeToString(("{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}").getBytes(StandardCharsets.UTF_8));
            try {
                final byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
                return new Skin(value, Base64.getEncoder().encodeToString(digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
