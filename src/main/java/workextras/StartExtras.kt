package workextras

/** What a work request is started with. */
class StartExtras
