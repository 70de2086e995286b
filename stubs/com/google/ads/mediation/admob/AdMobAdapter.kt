// A stand-in for Google's Mobile Ads SDK (ad services are not rebuilt: there is no ad server here).

package com.google.ads.mediation.admob

/**
 * Used only as the key of a request's network extras.
 */
class AdMobAdapter
