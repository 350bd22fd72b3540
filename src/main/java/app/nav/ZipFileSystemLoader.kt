package app.nav

// Opens the file system of a store when first asked; ComputeLambda kind 0 makes one per store.
class ZipFileSystemLoader(
    val store: X.l_2,
)
