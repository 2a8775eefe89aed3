// Stand-in for Glide's Options, as the encoders take it.
package encode;

public class EncodeOptions {
}
