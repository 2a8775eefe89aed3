// Glide's ModelLoader under the R8 name AppHelper's loader factory returns: the same stand-in
// MultiHandler's loader factories return.
package k5

typealias u = loaders.Loader
