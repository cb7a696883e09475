package fr.renrania.core.core.releases.commands.moderation;

/**
 * The staff mode command. Games only hold a reference to it.
 */
public class ModCommand {
}
