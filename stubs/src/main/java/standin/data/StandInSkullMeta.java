// Stand-in implementation of the Bukkit API's skull meta (org.bukkit.inventory.meta.SkullMeta): like
// the real server's, it keeps the head's owner as a private GameProfile field named "profile" (the
// plug-in sets a textured profile there by reflection).
package standin.data;

import com.mojang.authlib.GameProfile;

import java.util.Objects;

import org.bukkit.inventory.meta.SkullMeta;

public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    private GameProfile profile;

    public StandInSkullMeta() {
    }

    /** The owner's profile (with its "textures" property, if any), or null. */
    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public boolean hasOwner() {
        return profile != null && profile.getName() != null && !profile.getName().isEmpty();
    }

    @Override
    public String getOwner() {
        return hasOwner() ? profile.getName() : null;
    }

    @Override
    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) {
            return false;
        }
        this.profile = owner == null || owner.isEmpty() ? null : new GameProfile(null, owner);
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    @Override
    public StandInSkullMeta clone() {
        return (StandInSkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        GameProfile other = ((StandInSkullMeta) o).profile;
        return Objects.equals(profile, other)
                && (profile == null || profile.getProperties().equals(other.getProperties()));
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(profile);
    }

    @Override
    public String toString() {
        return super.toString() + "{profile=" + profile + "}";
    }
}
