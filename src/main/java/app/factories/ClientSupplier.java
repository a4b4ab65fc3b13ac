package app.factories;

/**
 * Defers client service creation until c() is called.
 */
public final class ClientSupplier
implements F7.a_2 {
    public final okhttp3.g_2 client;

    public ClientSupplier(okhttp3.g_2 client) {
        this.client = client;
    }

    @Override
    public final Object c() {
        return ServiceFactory.createClientService(this.client);
    }
}
