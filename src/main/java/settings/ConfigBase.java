package settings;

/**
 * Base of the configurations a server is built from.
 */
public abstract class ConfigBase {
}
