package gmaaltrequests

import gmarequests.GmaRequestFactory

/** Builds the ad requests of the alternative ad flavour, as the Gma flavour does. */
class AltRequestFactory : GmaRequestFactory()
