/*
 * Feeds a unit impulse through both filters and checks the outputs against the coefficients,
 * scaled for FIRFilter and unchanged for DoubleFIRFilter.
 */
package mhk.audio.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FIRFilterTest {

	@Test
	void impulseGivesBackTheCoefficients() {
		float[] coeff = { 1, 2, 3, 4 };
		FIRFilter fir = new FIRFilter(coeff);
		DoubleFIRFilter doubleFir = new DoubleFIRFilter(new double[] { 1, 2, 3, 4 });
		for (int i = 0; i < coeff.length; i++) {
			float input = (i == 0) ? 1 : 0;
			// FIRFilter divides by the tap count: with four taps the second output is 2 / 4 = 0.5.
			assertEquals(coeff[i] / coeff.length, fir.filter(input), 1e-6);
			assertEquals(coeff[i], doubleFir.filter(input), 1e-12);
		}
	}
}
