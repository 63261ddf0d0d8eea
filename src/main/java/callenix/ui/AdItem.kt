/*
 * One popup page: the ad id, its HTML and the URL that a click opens.
 */
package callenix.ui

internal class AdItem(val id: String, val html: String, val clickUrl: String)
