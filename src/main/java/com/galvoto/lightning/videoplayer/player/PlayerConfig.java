package com.galvoto.lightning.videoplayer.player;

/**
 * Settings of a video player, made with its Builder: whether the video starts again from the
 * beginning each time it ends.
 */
public class PlayerConfig {

    public final boolean isLooping;

    private PlayerConfig(Builder builder) {
        isLooping = builder.isLooping;
    }

    public static class Builder {
        private boolean isLooping;

        /**
         * The video starts again each time it ends.
         */
        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        /**
         * Back to the default settings: played once.
         */
        public Builder defaults() {
            isLooping = false;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }

    /**
     * The Builder under the name that other screens use.
     */
    public static class PlayerConfigBuilder extends Builder {
    }
}
