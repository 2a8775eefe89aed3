// Hands on to media's AudioAttributesCompat.Builder, under the name MultiHandler builds.
package media;

import androidx.media.AudioAttributesCompat;

public class AudioAttributesBuilder extends AudioAttributesCompat.Builder {
}
