/*
 * Event names that AdClient.track sends as the path /events/<name>, for example /events/AD_IMPR.
 */
package event

internal enum class AdEventType { AD_CLICK, AD_IMPR, AD_TRY, INVALID, VALID }
