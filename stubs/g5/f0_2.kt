// Glide's Resource under the R8 name AppHelper's GIF encoder casts to.
package g5

typealias f0_2 = com.bumptech.glide.load.engine.Resource<*>
