/*
 * whichExchange answers the name of the first index list holding the symbol, and "TSX[?]" for a
 * symbol found in none.
 */
package com.privirio.util.basket;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SecurityBasketTest {

	@Test
	void whichExchangeNamesTheFirstIndexHoldingTheSymbol() {
		assertEquals("SPTSX60", SecurityBasket.whichExchange("AEM"));
		assertEquals("SPTSXCOMP", SecurityBasket.whichExchange("CAE"));
		assertEquals("TSX[?]", SecurityBasket.whichExchange("NOPE"));
	}
}
