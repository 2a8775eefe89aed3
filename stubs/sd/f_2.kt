// The SDK's client base interface (rpc.Iface) under the R8 name AppHelper's client factory returns.
package sd

typealias f_2 = rpc.Iface
