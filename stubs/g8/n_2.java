// Stand-in for the Guava ImmutableList member whose static read makes ElementArray load the class.
package g8;

public final class n_2 {
}
