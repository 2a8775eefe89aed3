/*
 * A plain holder of ten untyped public fields, all null until assigned, with no methods or checks,
 * so whatever reads it must cast each value.
 */
package builder;

/**
 * The values a declared service is built from (app.auth.ServiceDescription): its name, its
 * security modes, service flags and access flags, its version, the key of its description, how to
 * launch it and the app it belongs to.
 */
public final class ServiceDescriptionBuilder {
    public Object serviceName;
    public Object securityModes;
    public Object serviceFlags;
    public Object accessFlags;
    public Object versionCode;
    public Object serviceDescriptionKey;
    public Object customAction;
    public Object customService;
    public Object packageName;
    public Object context;
}
