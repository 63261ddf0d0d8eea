/*
 * Event names on the native ad path: AD_CLICK names the click endpoint, and AdLoadCallback
 * dispatches the other two.
 */
package app.event

internal enum class EventType { AD_RECEIVED, AD_CLICK, INVALID }
