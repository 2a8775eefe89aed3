// The wire layer's Protocol, TMessage, TField and Transport members under the R8 names that
// AppHelper's player calls use (R writeMessageBegin, S writeMessageEnd, U writeStructBegin,
// J writeFieldStop, V writeStructEnd, z readMessageBegin, A readMessageEnd, E readStructBegin,
// F readStructEnd, o readFieldBegin, p readFieldEnd, D readString, k transport; message b type,
// c seqId; field a type, b id; transport c flush).
package app.util

import protocol.Protocol
import wire.TField
import wire.TMessage
import wire.Transport

internal fun Protocol.R(message: TMessage) = writeMessageBegin(message)
internal fun Protocol.S() = writeMessageEnd()
internal fun Protocol.U() = writeStructBegin()
internal fun Protocol.J() = writeFieldStop()
internal fun Protocol.V() = writeStructEnd()
internal fun Protocol.z(): TMessage = readMessageBegin()
internal fun Protocol.A() = readMessageEnd()
internal fun Protocol.E() = readStructBegin()
internal fun Protocol.F() = readStructEnd()
internal fun Protocol.o(): TField = readFieldBegin()
internal fun Protocol.p() = readFieldEnd()
internal fun Protocol.D(): String = readString()
internal val Protocol.k: Transport get() = transport
internal val TMessage.b: Byte get() = type
internal val TMessage.c: Int get() = seqId
internal val TField.a: Byte get() = type
internal val TField.b: Short get() = id
internal fun Transport.c() = flush()
