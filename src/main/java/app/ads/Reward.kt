/*
 * Immutable reward row with its title text, which EventDispatcher matches, and its cost text.
 */
package app.ads

data class Reward(val title: String, val cost: String)
