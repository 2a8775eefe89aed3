// The SDK's media-info struct under the R8 name AppHelper's player calls use.
package q4

typealias f_2 = app.simpleplayer.MediaInfo
