package com.privirio.util.bb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BBOfflineTest {

	@Test
	void getInstanceIsNullWhenNothingListens() {
		// With no server listening, getInstance returns null rather than throwing.
		assertNull(BB.getInstance());
	}
}
