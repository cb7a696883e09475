/*
 * Names the storage formats a map can be loaded from.
 */
package fr.renrania.core.api.map;

public enum MapFormat {
    SWM_FILE, SWM_MYSQL, WORLD
}
