package validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PegelIdValidatorTest {

	@Test
	public void onlyPresentNonBlankValuesCount() {
		assertTrue(PegelIdValidator.isValid("2730010"));
		assertTrue(PegelIdValidator.isValidPegelId("hochwasser-rhein-koeln"));
		assertFalse(PegelIdValidator.isValid(null));
		assertFalse(PegelIdValidator.isValid(""));
		assertFalse(PegelIdValidator.isValid("  "));
	}
}
