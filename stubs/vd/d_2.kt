// The wire layer's Transport under the R8 name AppHelper's player calls use.
package vd

typealias d_2 = wire.Transport
