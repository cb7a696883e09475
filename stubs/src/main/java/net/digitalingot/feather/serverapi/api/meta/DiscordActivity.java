// Stand-in for Feather (net.digitalingot.feather.serverapi.api.meta.DiscordActivity): a Discord
// activity (image, image text, state, details) built with a builder; plain data.
package net.digitalingot.feather.serverapi.api.meta;

import java.util.Objects;

public final class DiscordActivity {

    private final String image;
    private final String imageText;
    private final String state;
    private final String details;

    private DiscordActivity(Builder builder) {
        this.image = builder.image;
        this.imageText = builder.imageText;
        this.state = builder.state;
        this.details = builder.details;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DiscordActivity)) return false;
        DiscordActivity other = (DiscordActivity) o;
        return Objects.equals(image, other.image) && Objects.equals(imageText, other.imageText)
                && Objects.equals(state, other.state) && Objects.equals(details, other.details);
    }

    @Override
    public int hashCode() {
        return Objects.hash(image, imageText, state, details);
    }

    @Override
    public String toString() {
        return "DiscordActivity{image=" + image + ", imageText=" + imageText + ", state=" + state + ", details=" + details + "}";
    }

    public static final class Builder {
        private String image;
        private String imageText;
        private String state;
        private String details;

        private Builder() {
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withImageText(String imageText) {
            this.imageText = imageText;
            return this;
        }

        public Builder withState(String state) {
            this.state = state;
            return this;
        }

        public Builder withDetails(String details) {
            this.details = details;
            return this;
        }

        public DiscordActivity build() {
            return new DiscordActivity(this);
        }
    }
}
