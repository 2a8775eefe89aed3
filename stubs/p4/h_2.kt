// The SDK's player client under the R8 name AppHelper's player calls use.
package p4

typealias h_2 = app.simpleplayer.Client
