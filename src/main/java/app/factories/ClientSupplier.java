/*
 * Kotlin zero-argument function that, on each invoke, builds a client service from the captured
 * OkHttpClient through ServiceFactory.createClientService.
 */
package app.factories;

import okhttp3.OkHttpClient;
import kotlin.jvm.functions.Function0;

public final class ClientSupplier
implements Function0 {
    public final OkHttpClient client;

    public ClientSupplier(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final Object invoke() {
        return ServiceFactory.createClientService(this.client);
    }
}
