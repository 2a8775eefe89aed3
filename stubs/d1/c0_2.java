// Stand-in for emoji2's EmojiSpan under the short name the code calls it by (the span type
// deleteSurroundingSpans looks for).
package d1;

public class c0_2 {
}
