// The SDK's player client under the R8 name AppHelper's player calls use.
package q4

typealias a_2 = app.simpleplayer.Client
