/*
 * Bundles unrelated callbacks in one class, with the variant field choosing the behaviour of a, l,
 * execute and getClient. The main paths are a blocking request–reply exchange over a Client's
 * protocols, a one-time reflective lookup of a View field that later calls reuse, logging through
 * java.util.logging under one logger name, and copying a Bundle into a new s0_2. It also deletes
 * text around a collapsed cursor, widened to cover any c0_2 span it touches. The companion fields
 * hold the cached reflection state, so setViewVisibilityFlags looks the field up once and reuses
 * the result.
 */
package app.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.fragment.app.c1_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.d1_2
import androidx.lifecycle.s0_2
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.simpleplayer.Client
import app.simpleplayer.MediaInfo
import app.simpleplayer.PlayerException
import codecutil.ProtocolUtil
import com.airbnb.lottie.value.Keyframe
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.exoplayer2.PlayerMessage
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R
import d1.c0_2
import d1.l_2
import g5.e0_2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.util.logging.Logger
import k5.a0_2
import k5.v_2
import loaders.Loader
import playback.RequestArgs
import protocol.Protocol
import rpc.ApplicationException
import rpc.ClientFactory
import rpc.Iface
import wire.TMessage
import app.devicedb.ServiceClientBase

/**
 * variant picks the branch taken in a, l, execute and getClient. The default of 16 selects the else
 * branch in each.
 */
class AppHelper(@JvmField var variant: Int = 16) : v1.b_2, c2.d_2, LifecycleListener, ClientFactory, w4.g_2, PlayerMessage.Target, Preference.SummaryProvider<Preference>, v_2, GlideExecutor.UncaughtThrowableStrategy, e5.o_2, d1_2, FactoryPools.Factory<Any>, app.player.DeviceOperation {

    /**
     * Throws NameNotFoundException when the package is unknown; otherwise returns the package's
     * signatures array, which can be null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 requests the signing signatures of the package
        return manager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * Ignores the spannable and returns false on every call.
     */
    fun handleSpannable(spannable: Spannable?): Boolean {
        return false
    }

    /**
     * The reflective lookup runs only on the first call. Its result, or null if the field was
     * missing, is kept in the companion fields for later calls.
     */
    fun setViewVisibilityFlags(view: View, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                val flagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = flagsField
                flagsField.isAccessible = true
            } catch (_: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            // Set even when the lookup failed, so a missing field is looked up and logged once,
            // and later calls skip the write.
            viewFlagsFieldFetched = true
        }

        val field = viewFlagsField
        if (field != null) {
            try {
                // Example: flags 0x18 and visibility 0x4 give (0x18 and not 0xc) = 0x10, then 0x10
                // or 0x4 = 0x14. visibility is not masked, so any bit it carries outside 0xc is
                // set too.
                val flags = field.getInt(view)
                // Replace the visibility bits (0xc) of mViewFlags
                field.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (_: IllegalAccessException) {
            }
        }
    }

    /**
     * modelClass is ignored. Variant 0 yields c1_2(true), and every other variant a new n1.b_2.
     */
    override fun a(modelClass: Class<*>?): b1_2 {
        when (variant) {
            0 -> return c1_2(true)
            else -> return n1.b_2()
        }
    }

    /**
     * Logs at INFO. m, x and z use SEVERE, WARNING and FINE, and all four build their text with
     * formatLogMessage.
     */
    override fun b(tag: String?, message: String?, exception: Exception?) {
        Logger.getLogger("WhisperLink").info(formatLogMessage(tag, message, exception))
    }

    /**
     * onStart, onStop and onDestroy do nothing.
     */
    override fun onStart() {
    }

    /**
     * Returns a new e0_2 on each call, so the pool gets a fresh object whenever it asks.
     */
    override fun create(): Any {
        return e0_2()
    }

    /**
     * Throws IllegalStateException on any call; g does the same.
     */
    override fun f(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun g(): Keyframe<*> {
        throw IllegalStateException("not implemented")
    }

    /**
     * A preference of another type, or null, makes the cast throw. Empty or null text is shown as
     * the not_set string resource.
     */
    override fun provideSummary(preference: Preference?): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        return if (TextUtils.isEmpty(editTextPreference.text)) editTextPreference.context.getString(R.string.not_set) else editTextPreference.text
    }

    /**
     * Always false, whatever the progress.
     */
    override fun i(progress: Float): Boolean {
        return false
    }

    /**
     * Always true.
     */
    override fun isEmpty(): Boolean {
        return true
    }

    override fun onStop() {
    }

    /**
     * Every message is ignored.
     */
    override fun handleMessage(what: Int, data: Any?) {
    }

    /**
     * Variant 23 wraps ia.c_2(this, 21) and variant 24 builds k5.g_2(0). Any other variant asks
     * the factory for its Uri-to-InputStream loader and wraps it in k5.c0_2.
     */
    override fun l(factory: a0_2): Loader {
        when (variant) {
            23 -> return k5.e_2(ia.c_2(this, 21), 0)
            24 -> return k5.g_2(0)
            else -> return k5.c0_2(factory.b(Uri::class.java, InputStream::class.java), 0)
        }
    }

    override fun m(tag: String?, message: String?, throwable: Throwable?) {
        Logger.getLogger("WhisperLink").severe(formatLogMessage(tag, message, throwable))
    }

    override fun onDestroy() {
    }

    // Remote call: getMediaInfo for variant 0, pause otherwise
    override fun execute(client: Client): Any? {
        // Both branches follow the same order: write the request, flush, then read the reply
        // header, the result struct and the message end. The read calls must match that layout in
        // that order, or the stream falls out of step for the next call.
        when (variant) {
            0 -> {
                // Each call increments client.seqId, and the reply must carry that same sequence id.
                val message = TMessage(1.toByte(), ++client.seqId, "getMediaInfo")
                val output = client.outputProtocol
                output.writeMessageBegin(message)
                // The argument struct goes between writeMessageBegin and writeMessageEnd.
                RequestArgs(29).write(output)
                output.writeMessageEnd()
                // The reply is read only after the flush, so the whole request has been pushed to
                // the transport before input is read.
                output.transport.flush()

                val input = client.inputProtocol
                val reply = input.readMessageBegin()
                // A reply of type 3 carries an ApplicationException instead of a result. Its
                // message end is consumed before it is thrown, so the input stays aligned.
                if (reply.type.toInt() == 3) {
                    val error = ApplicationException.read(input)
                    input.readMessageEnd()
                    throw error
                }
                // Example: if seqId was 6 before the call, the request went out as 7, and a reply
                // carrying any other id raises code 4.
                if (reply.seqId != client.seqId) throw ApplicationException(4, "getMediaInfo failed: out of sequence response")

                input.readStructBegin()

                var mediaInfo: MediaInfo? = null
                var failure: PlayerException? = null
                // Reads the reply's fields in any order until the stop type 0. A later field with
                // the same id replaces the earlier one.
                while (true) {
                    val field = input.readFieldBegin()
                    val type: Byte = field.type
                    if (type == 0.toByte()) break

                    val id: Short = field.id
                    // Field 0 of struct type 12 holds the result and field 1 the declared failure.
                    // Any other id or type is passed to ProtocolUtil.skip so the loop can continue.
                    if (id == 0.toShort() && type == 12.toByte()) {
                        // Filled in as its fields arrive. Any of source, metadata or extra that
                        // never arrives keeps the value MediaInfo() gave it.
                        val info = MediaInfo()
                        mediaInfo = info
                        input.readStructBegin()

                        while (true) {
                            val infoField = input.readFieldBegin()
                            val infoType: Byte = infoField.type
                            // The nested struct is closed here, before the outer readFieldEnd
                            // below runs for field 0.
                            if (infoType == 0.toByte()) {
                                input.readStructEnd()
                                break
                            }

                            when (infoField.id.toInt()) {
                                1 -> {
                                    // Only type 11 is read for ids 1 to 3. A known id with another
                                    // type goes to ProtocolUtil.skip instead.
                                    if (infoType == 11.toByte()) {
                                        info.source = input.readString()
                                    } else {
                                        ProtocolUtil.skip(input, infoType)
                                    }
                                }
                                2 -> {
                                    if (infoType == 11.toByte()) {
                                        info.metadata = input.readString()
                                    } else {
                                        ProtocolUtil.skip(input, infoType)
                                    }
                                }
                                3 -> {
                                    if (infoType == 11.toByte()) {
                                        info.extra = input.readString()
                                    } else {
                                        ProtocolUtil.skip(input, infoType)
                                    }
                                }
                                else -> ProtocolUtil.skip(input, infoType)
                            }
                            // Closes each nested field, including skipped ones, so the next
                            // readFieldBegin starts at a field header.
                            input.readFieldEnd()
                        }
                    } else if (id == 1.toShort() && type == 12.toByte()) {
                        // The exception reads its own fields from the same input and is held until
                        // the whole reply has been consumed.
                        val error = PlayerException()
                        failure = error
                        error.read(input)
                    } else {
                        // Unknown fields are skipped by type, so a reply with extra fields still
                        // parses.
                        ProtocolUtil.skip(input, type)
                    }
                    input.readFieldEnd()
                }

                // The outer struct and the message are closed before any result or failure leaves
                // the method.
                input.readStructEnd()
                input.readMessageEnd()

                // A result takes precedence over a failure. Only source and metadata are returned, so extra
                // is read but dropped.
                if (mediaInfo != null) return MediaInfo(mediaInfo.source, mediaInfo.metadata)
                if (failure != null) throw failure
                // Reached when the reply had neither field 0 nor field 1 as a struct.
                throw ApplicationException(5, "getMediaInfo failed: unknown result")
            }
            else -> {
                // pause sends no arguments and expects no result value. Its reply can only carry a
                // failure.
                val message = TMessage(1.toByte(), ++client.seqId, "pause")
                val output = client.outputProtocol
                output.writeMessageBegin(message)
                // Empty argument struct
                output.writeStructBegin()
                output.writeFieldStop()
                output.writeStructEnd()
                output.writeMessageEnd()
                output.transport.flush()

                val input = client.inputProtocol
                val reply = input.readMessageBegin()
                if (reply.type.toInt() == 3) {
                    val error = ApplicationException.read(input)
                    input.readMessageEnd()
                    throw error
                }
                if (reply.seqId != client.seqId) throw ApplicationException(4, "pause failed: out of sequence response")

                input.readStructBegin()

                var failure: PlayerException? = null
                while (true) {
                    val field = input.readFieldBegin()
                    val type: Byte = field.type
                    if (type == 0.toByte()) break

                    // Only field 1 holding a struct is read as a PlayerException. Every other
                    // field is skipped.
                    if (field.id.toInt() != 1 || type != 12.toByte()) {
                        ProtocolUtil.skip(input, type)
                    } else {
                        val error = PlayerException()
                        failure = error
                        error.read(input)
                    }
                    input.readFieldEnd()
                }

                input.readStructEnd()
                input.readMessageEnd()

                // The failure is thrown only after the reply has been fully read. With no failure,
                // the call returns null.
                if (failure != null) throw failure

                return null
            }
        }
    }

    /**
     * Variant 17 builds a Client and any other variant a ServiceClientBase. Both get the same
     * protocol as input and output.
     */
    override fun getClient(protocol: Protocol): Iface {
        when (variant) {
            17 -> return Client(protocol, protocol)
            else -> return ServiceClientBase(protocol, protocol)
        }
    }

    /**
     * r and s do nothing.
     */
    override fun r(bitmap: Bitmap?, pool: BitmapPool?) {
    }

    override fun s() {
    }

    /**
     * Fixed at 1f; v below is fixed at 0f.
     */
    override fun t(): Float {
        return 1f
    }

    /**
     * Returns true only when the write completes. An IOException is logged at level 5 (WARN) if
     * that level is enabled, and yields false.
     */
    override fun u(data: Any?, file: File?, options: Options?): Boolean {
        // data must be a Resource whose get() yields a p5.c_2, otherwise a ClassCastException is
        // thrown.
        val drawable = (data as Resource<*>).get() as p5.c_2

        try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out leaves the
            // drawable's buffer position unchanged.
            x5.b_2.c((drawable.a.a.a as d5.e_2).d.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
        }

        return false
    }

    override fun v(): Float {
        return 0f
    }

    /**
     * The throwable is dropped.
     */
    override fun handle(error: Throwable?) {
    }

    override fun x(tag: String?, message: String?, exception: Exception?) {
        Logger.getLogger("WhisperLink").warning(formatLogMessage(tag, message, exception))
    }

    /**
     * Returns 1 for any options.
     */
    override fun y(options: Options?): Int {
        return 1
    }

    override fun z(tag: String?, message: String?, throwable: Throwable?) {
        Logger.getLogger("WhisperLink").fine(formatLogMessage(tag, message, throwable))
    }

    companion object {
        @JvmField
        var instance: AppHelper? = null

        /**
         * Holds the reflected mViewFlags field, made accessible. It stays null before the first
         * lookup and after a failed one.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Marks that the lookup has been tried, whether or not it found the field.
         */
        @JvmField
        var viewFlagsFieldFetched = false

        /**
         * The old bundle is used over the new one. When both are null, an empty s0_2 is returned.
         */
        @JvmStatic
        fun createStateFromBundles(oldInstance: Bundle?, newInstance: Bundle?): s0_2 {
            val bundle = oldInstance ?: newInstance ?: return s0_2()

            val classLoader = s0_2::class.java.classLoader
            // The loader is set before any value is read, so values stored in the bundle are
            // unpacked with s0_2's class loader. A null loader throws here.
            bundle.classLoader = classLoader!!

            // Copies every key with its value, null values included. The bundle size is only the
            // initial capacity.
            val initialData = buildMap<String, Any?>(bundle.size()) {
                for (key in bundle.keySet()) {
                    put(key!!, bundle.get(key))
                }
            }
            return s0_2(initialData)
        }

        @JvmStatic
        fun formatLogMessage(tag: String?, message: String?, throwable: Throwable?): String {
            if (throwable != null) {
                val writer = StringWriter()
                val printWriter = PrintWriter(writer)

                writer.write(tag)
                writer.write(" - ")
                writer.write(message)
                writer.write("\n")

                // The stack trace lands in the same StringWriter, after the header line ending in
                // a newline.
                throwable.printStackTrace(printWriter)
                printWriter.flush()
                return writer.toString()
            }
            return "$tag - $message"
        }

        @JvmStatic
        fun deleteSurroundingSpans(ic: InputConnection?, text: Editable?, beforeLength: Int, afterLength: Int, inclusive: Boolean): Boolean {
            l_2.i

            // Null text or connection, or a negative length, gives false before the selection is
            // read.
            if (text == null || ic == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)

            // Only a collapsed cursor is handled
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            var removalStart: Int
            var removalEnd: Int
            // In inclusive mode, lengths count code points, not chars, and a broken surrogate pair
            // makes the call fail.
            if (inclusive) {
                // Count whole code points; a broken surrogate pair yields -1
                var beforeCharsToCheck = Math.max(beforeLength, 0)
                val textLength = text.length
                removalStart = -1
                // Example: text "a😀" with the cursor at 3 and beforeLength 1. Index 2 is a low
                // surrogate, so the loop waits; index 1 is the high surrogate and completes the
                // count, so removalStart is 1.
                if (selectionStart >= 0 && textLength >= selectionStart && beforeCharsToCheck >= 0) {
                    var index = selectionStart
                    var waitingForHighSurrogate = false
                    while (true) {
                        if (beforeCharsToCheck == 0) {
                            removalStart = index
                            break
                        }

                        index--
                        if (index < 0) {
                            if (!waitingForHighSurrogate) {
                                removalStart = 0
                            }
                            break
                        }

                        val c = text[index]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                break
                            }
                            beforeCharsToCheck--
                            waitingForHighSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            beforeCharsToCheck--
                        } else if (Character.isHighSurrogate(c)) {
                            // A high surrogate met while walking backward has no low half after
                            // it, so the walk stops with -1.
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                }

                var afterCharsToCheck = Math.max(afterLength, 0)
                val length = text.length
                removalEnd = -1
                // Example: text "😀b" with the cursor at 0 and afterLength 1. The high surrogate
                // moves index to 1, the low surrogate completes the count at index 2, so
                // removalEnd is 2.
                if (selectionEnd >= 0 && length >= selectionEnd && afterCharsToCheck >= 0) {
                    var index = selectionEnd
                    var waitingForLowSurrogate = false
                    while (true) {
                        if (afterCharsToCheck == 0) {
                            removalEnd = index
                            break
                        }

                        // Hitting the end clamps to the length, unless a high surrogate still
                        // waits for its low half, which leaves -1.
                        if (index >= length) {
                            if (!waitingForLowSurrogate) {
                                removalEnd = length
                            }
                            break
                        }

                        val c = text[index]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                break
                            }
                            afterCharsToCheck--
                            index++
                            waitingForLowSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            afterCharsToCheck--
                            index++
                        } else if (Character.isLowSurrogate(c)) {
                            break
                        } else {
                            index++
                            waitingForLowSurrogate = true
                        }
                    }
                }

                // A broken pair on either side cancels the whole deletion.
                if (removalStart == -1 || removalEnd == -1) {
                    return false
                }
            } else {
                // In non-inclusive mode, lengths count UTF-16 chars and are clamped. Example:
                // cursor 5, before 10, after 2 and length 6 give the range 0 to 6.
                removalStart = Math.max(selectionStart - beforeLength, 0)
                removalEnd = Math.min(selectionEnd + afterLength, text.length)
            }

            // Finds c0_2 spans that overlap the range.
            val spans = text.getSpans(removalStart, removalEnd, c0_2::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    // The range grows to take in each overlapping span whole, so no span is cut
                    // partly.
                    removalStart = Math.min(start, removalStart)
                    removalEnd = Math.max(end, removalEnd)
                }

                // Clamped again, since a span's start or end could fall outside the text.
                removalStart = Math.max(removalStart, 0)
                removalEnd = Math.min(removalEnd, text.length)

                // The deletion is wrapped in a batch edit on the connection.
                ic.beginBatchEdit()
                text.delete(removalStart, removalEnd)
                ic.endBatchEdit()

                return true
            }
            // Without an overlapping c0_2 span nothing is deleted, even when the range is not
            // empty.
            return false
        }
    }
}
