// The SDK's media info handed to the caller under the R8 name AppHelper's player calls use.
package z4

typealias b_2 = app.simpleplayer.MediaInfo
