package app.factories;

import kotlin.jvm.functions.Function0;

/**
 * Defers client service creation until c() is called.
 */
public final class ClientSupplier
implements Function0 {
    public final okhttp3.g_2 client;

    public ClientSupplier(okhttp3.g_2 client) {
        this.client = client;
    }

    @Override
    public final Object invoke() {
        return ServiceFactory.createClientService(this.client);
    }
}
