package app.callbacks;

import com.example.mirroring2024.activities.SplashScreenActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONObject;

import ed.ContentType;
import ed.HttpBody;
import ed.HttpCallback;
import ed.HttpResponse;
import ed.SourceBody;
import fd.IoUtil;
import id.HttpCall;
import mc.IndexProgression;
import mc.IndexRange;
import pc.CharsetDefaults;
import pc.StringMatcher;
import qd.ByteSource;
import x8.Assertions;
import y5.NullChecks;
import z6.ResourceCloser;

/**
 * HTTP callback for the country lookup. It routes a network failure, a matching country, or a
 * non-matching country to the splash activity.
 */
public final class CountryCheckCallback
implements HttpCallback {
    public final SplashScreenActivity activity;

    public CountryCheckCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void onFailure(HttpCall call, IOException iOException) {
        NullChecks.checkParameterNotNull(call, "call");
        SplashScreenActivity splashScreenActivity = this.activity;
        // Posted to the UI thread because kind 1 shows a Toast.
        splashScreenActivity.runOnUiThread(new SplashRunnable(splashScreenActivity, 1));
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse response) {
        try {
            NullChecks.checkParameterNotNull(call, "call");
            int code = response.code;
            if (200 <= code && code <= 299) {
                String bodyText = null;
                HttpBody body = response.body;
                if (body != null) {
                    ByteSource source = ((SourceBody) body).source;
                    try {
                        ContentType contentType = body.contentType();
                        Charset charset;
                        if (contentType != null) {
                            charset = CharsetDefaults.DEFAULT;
                            // Parameters are stored as name/value pairs
                            String[] parameters = contentType.parameters;
                            NullChecks.checkParameterNotNull(parameters, "<this>");
                            // Parameters alternate name, value, so stepping by 2 visits only
                            // names. Example: ["charset","utf-8"] matches at index 0 and reads
                            // "utf-8" from index 1. An empty array gives range 0..-1, which is
                            // skipped.
                            IndexProgression progression = Assertions.step(new IndexRange(0, parameters.length - 1), 2);
                            int index = progression.first;
                            int last = progression.last;
                            int step = progression.step;
                            String charsetName;
                            search: {
                                if (step >= 0 ? index <= last : index >= last) {
                                    while (true) {
                                        if (StringMatcher.matches(parameters[index], "charset")) {
                                            charsetName = parameters[index + 1];
                                            break search;
                                        }
                                        if (index == last) {
                                            break;
                                        }
                                        index += step;
                                    }
                                }
                                charsetName = null;
                            }
                            if (charsetName != null) {
                                try {
                                    // UnsupportedCharsetException extends
                                    // IllegalArgumentException, so an unknown or malformed name
                                    // leaves the default charset in place.
                                    charset = Charset.forName(charsetName);
                                } catch (IllegalArgumentException ignored) {}
                            }
                            if (charset == null) {
                                charset = CharsetDefaults.DEFAULT;
                            }
                        } else {
                            charset = CharsetDefaults.DEFAULT;
                        }
                        bodyText = source.readString(IoUtil.detectCharset(source, charset));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            ResourceCloser.close(source, e);
                        }
                    }
                    ResourceCloser.close(source, null);
                }
                // A 2xx response with no body leaves bodyText null and fails here.
                NullChecks.checkNotNull(bodyText);
                // A missing "country" field yields an empty string rather than null.
                String country = new JSONObject(bodyText).optString("country", "");
                NullChecks.checkValueNotNull(country, "optString(...)");
                // Locale.ROOT keeps the match independent of the device locale. Example: "in"
                // becomes "IN", not "İN" under a Turkish locale.
                String countryCode = country.toUpperCase(Locale.ROOT);
                NullChecks.checkValueNotNull(countryCode, "toUpperCase(...)");
                SplashScreenActivity splashScreenActivity = this.activity;
                if (splashScreenActivity.countryCodes.contains(countryCode)) {
                    splashScreenActivity.runOnUiThread(new SplashRunnable(splashScreenActivity, 2));
                } else {
                    // The no-match path calls proceedAfterCountryCheck directly on the callback's
                    // thread, without runOnUiThread.
                    SplashScreenActivity.proceedAfterCountryCheck(splashScreenActivity);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from parsing escape onResponse unchanged, without being declared.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
