// The SDK's empty argument struct under the R8 name AppHelper's player calls use.
package p4

typealias j_2 = playback.RequestArgs
