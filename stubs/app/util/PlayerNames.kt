// The player model's members under the R8 names that AppHelper's player calls use (client a input,
// b output, c seqId; failure a read; media info a source, k metadata, n extra; argument struct b
// write).
package app.util

import app.simpleplayer.Client
import app.simpleplayer.MediaInfo
import app.simpleplayer.PlayerException
import playback.RequestArgs
import protocol.Protocol

internal val Client.a: Protocol get() = inputProtocol
internal val Client.b: Protocol get() = outputProtocol
internal var Client.c: Int
    get() = seqId
    set(value) { seqId = value }
internal fun PlayerException.a(protocol: Protocol) = read(protocol)
internal var MediaInfo.a: String?
    get() = source
    set(value) { source = value }
internal var MediaInfo.k: String?
    get() = metadata
    set(value) { metadata = value }
internal var MediaInfo.n: String?
    get() = extra
    set(value) { extra = value }
internal fun RequestArgs.b(protocol: Protocol) = write(protocol)
