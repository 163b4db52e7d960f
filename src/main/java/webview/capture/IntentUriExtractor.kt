/*
 * Gathers the URIs an intent carries from its data, clip data and EXTRA_STREAM extras into one
 * list. Each URI then goes through a rewrite that turns content URIs under one file-content
 * authority prefix into file URIs built from their path. The result comes out of a hash set, so
 * duplicates are merged and the order is not that of the sources.
 */
package webview.capture

import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import java.io.File
import logging.LoggerFactory

object IntentUriExtractor {
    private val log = LoggerFactory.getLogger("Common")

    fun extractUris(intent: Intent?): Array<Uri?> {
        // A URI found by several sources, such as clip items and the URI-list pass, appears once;
        // null entries collapse into a single null.
        val outUris = hashSetOf<Uri?>()

        val inUris =
                if (intent == null) {
                    // null intent
                    mutableListOf<Uri?>().toTypedArray()
                } else {
                    val intentData = intent.data
                    val clipData = intent.clipData
                    val clipCount = clipData?.itemCount ?: 0

                    val uriList = mutableListOf<Uri?>()
                    // single uri
                    if (intentData != null) {
                        // single
                        uriList.add(intentData)
                    } else if (intent.clipData != null && clipCount > 0) {
                        // multi
                        for (i in 0..clipCount.minus(1)) {
                            // Clip items without a URI, such as plain text items, are skipped.
                            intent.clipData?.getItemAt(i)?.uri?.let { uriList.add(it) }
                        }
                    }
                    // single type parcelable
                    val intentStreamUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    // EXTRA_STREAM is read as a single Uri, as an array and as an ArrayList; a
                    // read whose type does not match the stored extra returns null.
                    if (intentStreamUri != null) {
                        // single via stream
                        uriList.add(intentStreamUri)
                    }

                    // array
                    val streamUriList: List<Uri>? =
                            intent.getParcelableArrayExtra(Intent.EXTRA_STREAM)
                                    ?.filterIsInstance<Uri>()
                    if (streamUriList != null && streamUriList.isNotEmpty()) {
                        // multi via stream array
                        uriList.addAll(streamUriList)
                    }
                    // list
                    val streamUriList2 =
                            intent.getParcelableArrayListExtra<Uri?>(Intent.EXTRA_STREAM)
                    if (streamUriList2 != null && streamUriList2.isNotEmpty()) {
                        // multi via stream list
                        uriList.addAll(streamUriList2)
                    }
                    // list from clip data
                    val clipUriList =
                            intent.clipData?.let {
                                // Only a clip described as a URI list is read again, and items
                                // without a URI are kept as null here.
                                if (it.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                                    List(it.itemCount) { idx -> it.getItemAt(idx)?.uri }
                                } else {
                                    listOf()
                                }
                            }
                                    ?: listOf()
                    if (clipUriList.isNotEmpty()) {
                        uriList.addAll(clipUriList)
                    }

                    uriList.toTypedArray()
                }

        // turn file-content URIs of the file manager into file URIs
        for (uri in inUris) {
            val host = uri?.host
            if (uri != null && host != null) {
                if (host.startsWith("com.metago.astro.filecontent", false)) {
                    var path =
                            uri.path?.run {
                                if (contains("/file")) {
                                    substringAfter("/file")
                                } else {
                                    this
                                }
                            }
                    // The strip runs twice, so /file/x/file/y.jpg reduces to /y.jpg.
                    path =
                            path?.run {
                                if (contains("/file")) {
                                    substringAfter("/file")
                                } else {
                                    this
                                }
                            }
                                    ?: ""
                    // A missing path has become an empty string and is still converted rather than
                    // skipped.
                    val fileUri = Uri.fromFile(File(path))
                    outUris.add(fileUri)
                } else {
                    outUris.add(uri)
                }
            } else {
                // Null URIs and URIs without a host, such as file URIs, pass through unchanged.
                outUris.add(uri)
            }
        }

        log.debug { "inUris=$inUris\n outUris=$outUris" }
        return outUris.toTypedArray()
    }
}
