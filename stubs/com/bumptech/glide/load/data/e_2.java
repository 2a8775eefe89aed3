// Stand-in for Glide's DataFetcher under its R8 name.
package com.bumptech.glide.load.data;

public class e_2 {
}
