// Glide's BitmapPool under the R8 name AppHelper's decode callbacks take.
package h5

typealias d_2 = com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
