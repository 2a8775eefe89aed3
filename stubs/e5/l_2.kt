// Glide's Options under the R8 name AppHelper's GIF encoder takes.
package e5

typealias l_2 = com.bumptech.glide.load.Options
