/*
 * Tracks one scoreboard line's identifying name and its left and right display text, with a flag
 * marking a pending change that update() clears.
 */
package fr.renrania.core.api.visual.board;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.manager.server.ServerVersion;

import lombok.Getter;

@Deprecated
public class ScoreboardEntry {
    private boolean nameChanged = false;
    @Getter
    private String identifyingName;
    @Getter
    private String leftDisplayName = null;
    @Getter
    private String rightDisplayName = null;

    public ScoreboardEntry(String identifyingName) {
        this.identifyingName = identifyingName;
    }

    public boolean hasNameChanged() {
        return nameChanged;
    }

    void setIdentifyingName(String identifyingName) {
        this.identifyingName = identifyingName;
    }

    void setNameChanged(boolean nameChanged) {
        this.nameChanged = nameChanged;
    }

    public void update() {
        nameChanged = false;
    }

    public void updateLeftAlignedText(String text) {
        // Setting the same text again does nothing and leaves the flag untouched.
        if(leftDisplayName != null && leftDisplayName.equals(text))return;

        // On servers below 1.20.3, as reported by PacketEvents, and only for the first change
        // since the last update(), the identifying name takes the old left text before that text
        // is replaced.
        if (!PacketEvents.getAPI().getServerManager().getVersion().isNewerThanOrEquals(ServerVersion.V_1_20_3) && !nameChanged) {
            identifyingName = leftDisplayName;
        }

        leftDisplayName = text;
        nameChanged = true;
    }

    public void updateRightAlignedText(String text) {
        if(rightDisplayName != null && rightDisplayName.equals(text))return;
        rightDisplayName = text;
        nameChanged = true;
    }
}
