/*
 * A JUnit runner used by FaceUnlockTest. It keeps Robolectric's instrumenting class loader from
 * taking over org.apache.http, so the test classpath's own Apache HTTP classes are used rather
 * than the copies in android-all.
 */
package com.tellerex.noterplayer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the Apache HTTP client's own classes for tests whose DefaultHttpClient speaks
 * https: android-all holds older copies of a few of them (SSLSocketFactory among them), which
 * the client's https connections cannot use. */
public class HttpClientTestRunner extends RobolectricTestRunner {
    public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Keeps Robolectric's default configuration for the method and only adds the exclusion.
        // The trailing dot matches the package and its subpackages by prefix.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
