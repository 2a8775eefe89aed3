// The SDK's player's declared failure under the R8 name AppHelper's player calls use.
package q4

typealias e_2 = app.simpleplayer.PlayerException
