/*
 * Declares an empty public class that has no fields or methods.
 */
package fr.renrania.core.api.player;

public class TabListAPI {}
