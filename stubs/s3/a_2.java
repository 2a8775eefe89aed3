// Stand-in for Lottie's Keyframe under its R8 name.
package s3;

public class a_2 {
}
