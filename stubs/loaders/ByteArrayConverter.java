// Stand-in for Glide's ByteArrayLoader.Converter.
package loaders;

public interface ByteArrayConverter {
    Class getDataClass();

    Object convert(byte[] bytes);
}
