// The wire layer's Protocol under the R8 name AppHelper's client factory takes.
package l0

typealias g_2 = protocol.Protocol
