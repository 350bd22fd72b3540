package model

/** What an ad request was made with. */
class AdRequestInfo(val placementId: String, val queryId: String)
