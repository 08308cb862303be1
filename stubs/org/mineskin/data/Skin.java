// Stand-in for the MineSkin client: a generated skin with its signed texture.
package org.mineskin.data;

/**
 * Wraps a texture value and signature, read as data.texture.
 */
public class Skin {

    public final Data data;

    public Skin(String value, String signature) {
        this.data = new Data(new Texture(value, signature));
    }

    public static class Data {
        public final Texture texture;

        Data(Texture texture) {
            this.texture = texture;
        }
    }

    public static class Texture {
        public final String value;
        public final String signature;

        Texture(String value, String signature) {
            this.value = value;
            this.signature = signature;
        }
    }
}
