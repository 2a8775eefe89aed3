// Stand-in for emoji2's EmojiSpan under its R8 name (the span type deleteSurroundingSpans looks for).
package d1;

public class c0_2 {
}
