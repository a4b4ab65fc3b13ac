package app.factories;

import kotlin.jvm.functions.Function0;

/**
 * Defers service creation until c() is called, capturing the three dependencies now.
 */
public final class ServiceSupplier
implements Function0 {
    public final W8.e_2 config;
    public final okhttp3.g_2 client;
    public final okhttp3.a_2 cache;

    public ServiceSupplier(W8.e_2 config, okhttp3.g_2 client, okhttp3.a_2 cache) {
        this.config = config;
        this.client = client;
        this.cache = cache;
    }

    @Override
    public final Object invoke() {
        return ServiceFactory.createService(this.config, this.client, this.cache);
    }
}
