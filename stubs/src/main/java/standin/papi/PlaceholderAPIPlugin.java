// Stand-in for the PlaceholderAPI plug-in, named "PlaceholderAPI": its presence is what the code
// checks; the replacing is done by me.clip.placeholderapi.PlaceholderAPI.
package standin.papi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
