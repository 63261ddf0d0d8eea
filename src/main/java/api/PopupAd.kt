package api

/** A requestAds answer for the unit that asked for it: creative is the ad's HTML. */
internal class PopupAd(val unitId: String, val id: String, val creative: String?, val destinationURL: String?)
