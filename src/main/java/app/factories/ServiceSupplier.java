/*
 * Kotlin zero-argument function that holds a config, an OkHttpClient and a Cache, and on each
 * invoke passes all three unchanged to ServiceFactory.createService, so construction waits until
 * invoked.
 */
package app.factories;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import kotlin.jvm.functions.Function0;

public final class ServiceSupplier
implements Function0 {
    public final W8.e_2 config;
    public final OkHttpClient client;
    public final Cache cache;

    public ServiceSupplier(W8.e_2 config, OkHttpClient client, Cache cache) {
        this.config = config;
        this.client = client;
        this.cache = cache;
    }

    @Override
    public final Object invoke() {
        return ServiceFactory.createService(this.config, this.client, this.cache);
    }
}
