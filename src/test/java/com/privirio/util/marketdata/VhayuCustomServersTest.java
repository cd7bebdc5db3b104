/*
 * Checks that a Vhayu built with an explicit server list and port works when the loaded settings
 * have neither VhayuServer nor VhayuPort, by taking the 20-day average volume from a single trade
 * at noon two days back.
 */
package com.privirio.util.marketdata;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.StandIn;
import com.privirio.util.prop.UProperty;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VhayuCustomServersTest {

	@Test
	void anInstanceOnItsOwnServersNeedsNoSettings(@TempDir Path dir) throws Exception {
		// settings without VhayuServer and VhayuPort stand in for properties.xml in this JVM
		UProperty.getInstance(Files.writeString(dir.resolve("properties.xml"), "<properties/>").toString());
		StandIn.start();
		Date twoDaysAgo = new Date(System.currentTimeMillis() - 2 * 86400000L);
		StandIn.trade("RY", new SimpleDateFormat("yyyy-MM-dd 12:00:00").format(twoDaysAgo), 20, 700, 20, 20);

		Vhayu vhayu = Vhayu.getInstanceWithCustomIPPort(new ArrayList<String>(List.of("localhost")), 8194);
		// The shared instance is destroyed right after it is made, yet the returned object is
		// still used, so it must keep working after destroyInstance; the call runs under a
		// ten-second preemptive timeout.
		Vhayu.destroyInstance();
		assertEquals(700.0, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> vhayu.getAvgVolume20Day("RY")));
	}
}
