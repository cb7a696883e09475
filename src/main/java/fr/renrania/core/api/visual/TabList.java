/*
 * An empty Lombok utility class, so it is final, cannot be instantiated and has no members.
 */
package fr.renrania.core.api.visual;

import lombok.experimental.UtilityClass;

@UtilityClass
public class TabList {

}
