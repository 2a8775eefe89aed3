// The wire layer's TMessage under the R8 name AppHelper's player calls use.
package td

typealias j_2 = wire.TMessage
