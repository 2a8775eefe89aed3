// Lottie's Keyframe under the R8 name AppHelper's keyframes wrapper returns.
package s3

typealias a_2 = com.airbnb.lottie.value.Keyframe<*>
