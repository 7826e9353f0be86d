package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
	@Test
	public void emptyMeansNullOrNoCharacters() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		assertFalse(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isNotEmpty(null));
		assertTrue(StringUtils.isNotEmpty(" "));
	}

	@Test
	public void blankMeansNullOrWhitespaceOnly() {
		assertTrue(StringUtils.isBlank(null));
		assertTrue(StringUtils.isBlank(""));
		assertTrue(StringUtils.isBlank(" \t\n"));
		assertFalse(StringUtils.isBlank(" a "));
		assertFalse(StringUtils.isNotBlank(null));
		assertFalse(StringUtils.isNotBlank("  "));
		assertTrue(StringUtils.isNotBlank("x"));
	}

	@Test
	public void numbersAndIntegers() {
		assertTrue(StringUtils.isNumeric("12"));
		assertTrue(StringUtils.isNumeric("-3.50"));
		assertFalse(StringUtils.isNumeric(null));
		assertFalse(StringUtils.isNumeric(""));
		assertFalse(StringUtils.isNumeric(" 1"));
		assertFalse(StringUtils.isNumeric("1."));
		assertFalse(StringUtils.isNumeric("1e5"));
		assertTrue(StringUtils.isInteger("42"));
		assertTrue(StringUtils.isInteger("-7"));
		assertFalse(StringUtils.isInteger("4.2"));
		assertFalse(StringUtils.isInteger(null));
		assertFalse(StringUtils.isInteger(""));
	}
}
