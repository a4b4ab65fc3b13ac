package request;

/**
 * The POST that registers the device for push warnings: the registration as JSON to the push
 * registration path of the given base URL.
 */
public class RegistrationRequest extends JsonPostRequest {
	/** Path of the push registration below the base URL. */
	public static final String PATH = "v30/push/register";

	public RegistrationRequest(String baseUrl, Object registration) {
		super(baseUrl + PATH, registration);
	}
}
