/*
 * Checks ClientFactory.rewrite against one ConfigField named BASE_URL_STATIC whose default is the
 * static backend base. Once a value is set, a URL on the default host gets the configured base in
 * place of the default one. A URL on another host, or any URL while the field is unset, comes back
 * unchanged. The @After method clears the value so each test starts unset.
 */
package i2;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import j2.ConfigField;

public class ClientFactoryTest {
	private final ConfigField field = new ConfigField("BASE_URL_STATIC", "https://static.backend.example");

	@After
	public void reset() {
		ConfigField.set("BASE_URL_STATIC", null);
	}

	@Test
	public void requestToDefaultBaseGoesToConfiguredValue() {
		ConfigField.set("BASE_URL_STATIC", "http://127.0.0.1:8080/");
		assertEquals("http://127.0.0.1:8080/v16/impressum_de.json",
				ClientFactory.rewrite("https://static.backend.example/v16/impressum_de.json", Collections.singletonList(field)));
	}

	@Test
	public void otherHostsAndUnsetFieldsAreLeftAlone() {
		// The field has no value yet, so even a URL on the default host is returned as given.
		assertEquals("https://static.backend.example/v16/a.json",
				ClientFactory.rewrite("https://static.backend.example/v16/a.json", Collections.singletonList(field)));
		ConfigField.set("BASE_URL_STATIC", "http://127.0.0.1:8080");
		// The configured value has no trailing slash. The host shares the default base as a text
		// prefix but is a different host, and it is still left alone.
		assertEquals("https://static.backend.example.other/v16/a.json",
				ClientFactory.rewrite("https://static.backend.example.other/v16/a.json", Collections.singletonList(field)));
	}
}
