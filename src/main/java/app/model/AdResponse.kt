package app.model

/** A requestAd answer: key is the ad's id, url its creative, landingUrl its destinationURL. */
internal class AdResponse(val key: String?, val url: String?, val landingUrl: String?)
