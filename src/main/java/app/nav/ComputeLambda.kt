/*
 * Runs one of several small jobs, chosen by typeId, and casts the captured state to whatever that
 * branch needs. Ids 0 to 5 create a ZipFileSystemLoader, list certificates, remove a cached path
 * under a lock, collect classpath roots, create a NavInflater or create a NavDeepLink. Any other
 * id builds a NavHostController for a NavHostFragment. The classpath branch passes each jar path
 * to openZip, which finds the zip's trailing records by scanning backwards and then reads the
 * central directory into an M. createNavController needs an attached fragment, and it restores
 * saved navigation state before it chooses a graph.
 */
package app.nav

import X.X_2
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import g7.M
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import okio.buffer
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.security.cert.X509Certificate
import java.util.Collections

/**
 * state must already have the type that the chosen branch casts to; a mismatch throws
 * ClassCastException when invoke runs, not when the object is constructed.
 */
class ComputeLambda(
    private val state: Any,
    private val typeId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (typeId) {
            0 -> {
                run {
                    val store = state as X.l_2
                    ZipFileSystemLoader(store)
                }
            }
            1 -> {
                // Throws NullPointerException when holder.e is null, and ClassCastException if a()
                // returns something that is not iterable or if any element is not an
                // X509Certificate.
                val holder = state as W6.k_2
                (holder.e!!.a() as Iterable<*>)
                    .map { it as X509Certificate }
            }
            2 -> {
                run {
                    // X_2.d is changed only while X_2.e is held, so the removal cannot interleave
                    // with other blocks synchronized on that object. The key is the absolute path,
                    // so relative and absolute File objects for the same place match.
                    val lock = X_2.e
                    val key = state as File
                    synchronized(lock) {
                        X_2.d.remove(
                            key
                                .absolutePath,
                        )
                    }
                }
                // The branch returns Unit, not the removed value.
                Unit
            }
            3 -> {
                run {
                    val classLoader = state as ClassLoader
                    // Collections.list reads the whole enumeration into a list before any mapping
                    // starts.
                    fun findResources(
                        loader: ClassLoader,
                        resourceName: String,
                    ): List<URL> {
                        val urls = loader.getResources(resourceName)
                        return Collections.list(urls)
                    }

                    // Looking up the empty resource name yields the classpath roots. Only file:
                    // URLs are kept, each paired with the system file system and its path; every
                    // other protocol is dropped here.
                    val resolveRootsUrls =
                        findResources(classLoader, "")
                            .mapNotNull { url ->
                                if (url.protocol ==
                                    "file"
                                ) {
                                    Pair(
                                        FileSystem.SYSTEM,
                                        File(
                                                url
                                                    .toURI(),
                                            ).toOkioPath(),
                                    )
                                } else {
                                    null
                                }
                            }
                    val manifestUrls =
                        findResources(
                            classLoader,
                            "META-INF/MANIFEST.MF",
                        )
                            .mapNotNull { url ->
                                val urlString = url.toString()
                                if (urlString.startsWith("jar:file:")) {
                                    // Example: jar:file:/libs/a.jar!/META-INF/MANIFEST.MF has its
                                    // last ! just before /META-INF, and substring(4, that index)
                                    // removes "jar:" and leaves file:/libs/a.jar.
                                    val suffixStart = urlString.lastIndexOf("!")
                                    // A jar URL with no ! separator is skipped and does not fail.
                                    if (suffixStart != -1) {
                                        val zipPath =
                                            File(URI.create(urlString.substring(4, suffixStart))).toOkioPath()
                                        // Each jar is opened as a zip file system, and its root /
                                        // is the path used for lookups.
                                        Pair(openZip(zipPath, FileSystem.SYSTEM), "/".toPath())
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            }
                    // Zip-backed roots come before directory roots in the returned list.
                    manifestUrls.plus(
                        resolveRootsUrls,
                    )
                }
            }
            4 -> {
                val controller = state as NavController
                NavInflater(controller.context, controller.navigatorProvider)
            }
            5 -> {
                NavDeepLink(state as String)
            }
            else -> {
                // Any typeId outside 0..5 lands here, so state must be a NavHostFragment.
                createNavController(state as NavHostFragment)
            }
        }

    // Reads the central directory of a zip file into a read-only file system.
    private fun openZip(
        zipPath: Path,
        fileSystem: FileSystem,
    ): M =
        fileSystem.openReadOnly(zipPath).use { fileHandle ->
            var scanOffset = fileHandle.size() - 22
            // The first candidate offset is 22 bytes before the end, the size of an end record
            // with no comment. A 10-byte file gives -12 and is rejected.
            if (scanOffset < 0L) {
                throw IOException("not a zip: size=" + fileHandle.size())
            }
            // A trailing comment adds at most 65535 bytes, so the search goes back no more than
            // 65536 bytes and never below 0. A 1000-byte file scans offsets 978 down to 0.
            val stopOffset = Math.max(scanOffset - 65536L, 0L)
            // record is read only after the loop, and the loop exits only by break right after
            // assigning it or by throwing, so the lateinit access cannot fail.
            lateinit var record: h7.d_2
            var commentByteCount = 0
            // Scan backwards for the end of central directory record.
            while (true) {
                // Each candidate offset gets its own buffered source, which is closed in finally
                // whether or not the signature matched.
                val source = fileHandle.source(scanOffset).buffer()
                try {
                    if (source.readIntLe() == 101010256) {
                        // The 16-bit fields are masked with 0xffff so values above 32767 stay
                        // positive.
                        val diskNumber = source.readShortLe().toInt() and 0xffff
                        val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                        val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                        val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                        // Archives whose counts differ or that name a nonzero disk are rejected as
                        // spanned.
                        if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        // Skips the four-byte central directory size, which is not used.
                        source.skip(4L)
                        val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                        commentByteCount = source.readShortLe().toInt() and 0xffff
                        record = h7.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                        // The comment text is read and discarded; only its length goes into the
                        // record.
                        source.readUtf8(commentByteCount.toLong())
                        break
                    }
                } finally {
                    source.close()
                }
                // No match: step back one byte and try again until stopOffset is passed.
                scanOffset -= 1L
                if (scanOffset < stopOffset) {
                    throw IOException("not a zip: end of central directory signature not found")
                }
            }

            // A zip64 locator, when present, sits 20 bytes before the end record. It is checked
            // only when that offset is positive.
            val zip64LocatorOffset = scanOffset - 20
            if (zip64LocatorOffset > 0L) {
                fileHandle.source(zip64LocatorOffset).buffer().use { locatorSource ->
                    if (locatorSource.readIntLe() == 117853008) {
                        val diskWithCentralDir = locatorSource.readIntLe()
                        val zip64RecordOffset = locatorSource.readLongLe()
                        // The locator's total-disk field must be 1 and its disk field 0; otherwise
                        // the archive is treated as spanned.
                        if (locatorSource.readIntLe() != 1 || diskWithCentralDir != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        // The zip64 record is read at the absolute offset taken from the locator,
                        // and its signature is checked before any field is used.
                        fileHandle.source(zip64RecordOffset).buffer().use { zip64Source ->
                            val signature = zip64Source.readIntLe()
                            if (signature != 101075792) {
                                throw IOException(
                                    "bad zip: expected " + h7.b_2.c(101075792) +
                                        " but was " + h7.b_2.c(signature),
                                )
                            }
                            // Skips the record size and the two version fields to reach the disk
                            // numbers.
                            zip64Source.skip(12L)
                            val diskNumber = zip64Source.readIntLe()
                            val diskWithCentralDirectory = zip64Source.readIntLe()
                            val entryCount = zip64Source.readLongLe()
                            if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                throw IOException("unsupported zip: spanned")
                            }
                            // Skips the 64-bit central directory size.
                            zip64Source.skip(8L)
                            val centralDirectoryOffset = zip64Source.readLongLe()
                            // The 64-bit count and offset replace the 16- and 32-bit ones, and the
                            // comment length from the end record is kept.
                            record = h7.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                        }
                    }
                }
            }

            val centralDirectoryOffset = record.b
            val entries = ArrayList<h7.g_2>()
            // A single source reads every entry in turn, so each call to h7.b_2.d must consume
            // exactly one entry for the next read to line up.
            fileHandle.source(centralDirectoryOffset).buffer().use { source ->
                val entryCount = record.a
                for (index in 0L until entryCount) {
                    val entry = h7.b_2.d(source)
                    // Throws when entry.g is not below centralDirectoryOffset, and this stops the
                    // whole open.
                    if (entry.g >= centralDirectoryOffset) {
                        throw IOException("bad zip: local file header offset >= central directory offset")
                    }
                    // Only entries for which Q3.e_2.o(entry.a) holds are kept; the rest are
                    // skipped silently.
                    if (Q3.e_2.o(entry.a)) {
                        entries.add(entry)
                    }
                }
            }
            // use closes the file handle once M is built, so M receives the path and file system,
            // not the open handle.
            M(zipPath, fileSystem, h7.b_2.b(entries))
        }

    private fun createNavController(fragment: NavHostFragment): NavHostController {
        // Throws IllegalStateException before the fragment is attached; after this point the
        // requireContext calls below have a context to return.
        val context =
            fragment.context
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
        val controller = NavHostController(context)
        // The lifecycle owner and view model store are set before any state is restored or any
        // graph is inflated.
        controller.setLifecycleOwner(fragment)
        controller.setViewModelStore(fragment.viewModelStore)
        // The dialog navigator is registered before the fragment navigator, and both use the child
        // fragment manager.
        val dialogNavigator = DialogFragmentNavigator(fragment.requireContext(), fragment.childFragmentManager)
        val navigatorProvider = controller.navigatorProvider
        navigatorProvider.addNavigator(dialogNavigator)
        val containerContext = fragment.requireContext()
        val containerFragmentManager = fragment.childFragmentManager
        val id = fragment.id
        // An id of 0 or -1 means the fragment has no usable id, so a fixed resource id is used as
        // the container instead.
        val containerId = if (id == 0 || id == -1) 2131296923 else id
        navigatorProvider.addNavigator(FragmentNavigator(containerContext, containerFragmentManager, containerId))

        // consumeRestoredStateForKey hands the bundle out once and returns null for the same key
        // afterwards. The bundle's class loader is set to the context's so that stored custom
        // classes can be unmarshalled.
        val navState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
        if (navState != null) {
            navState.classLoader = context.classLoader
            controller.restoreState(navState)
        }
        fragment.savedStateRegistry
            .registerSavedStateProvider("android-support-nav:fragment:navControllerState") {
                controller.saveState() ?: Bundle.EMPTY
            }
        var graphId = 0
        val graphState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
        if (graphState != null) {
            graphId = graphState.getInt("android-support-nav:fragment:graphId")
        }
        val navInflater = controller.navInflater
        // A graph id restored from saved state wins over the one in the arguments. Start
        // destination arguments apply only on the arguments path, and when neither id is set no
        // graph is attached.
        if (graphId != 0) {
            controller.setGraph(navInflater.inflate(graphId), null)
        } else {
            val arguments = fragment.arguments
            val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
            val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
            if (argumentGraphId != 0) {
                controller.setGraph(navInflater.inflate(argumentGraphId), startDestinationArgs)
            }
        }
        return controller
    }
}
