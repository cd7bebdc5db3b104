/*
 * Draws series to PNG files through TSeriesGraph and checks, by scanning the pixels, in which rows
 * the red points and the blue line land.
 */
package com.privirio.util.marketdata.graph;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.DateInterval;
import com.privirio.util.StandIn;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// needs a display: .ci/run runs the tests under xvfb-run
class TSeriesGraphTest {

	// the rows of the image that hold a pixel close to the color
	static int[] rowsOf(BufferedImage image, Color color) {
		// Both stay -1 when no pixel matches; a pixel matches when its red, green and blue differ
		// from the color's by less than 60 in total.
		int first = -1, last = -1;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y));
				if (Math.abs(c.getRed() - color.getRed()) + Math.abs(c.getGreen() - color.getGreen())
						+ Math.abs(c.getBlue() - color.getBlue()) < 60) {
					// Rows are scanned top down, so first keeps the earliest matching row and last
					// ends at the lowest.
					first = first < 0 ? y : first;
					last = y;
				}
			}
		return new int[] { first, last };
	}

	@Test
	void printGraphPlotsTheSeriesInsideTheImage(@TempDir Path dir) throws Exception {
		StandIn.start();
		// 300 shares at 9:31 in slot 0 and 100 at 12:00 in slot 10 give shares of 0.75 and 0.25,
		// with zeros elsewhere.
		StandIn.trade("GRA", "2008-03-17 09:31:00", 10, 300, 10, 10);
		StandIn.trade("GRA", "2008-03-17 12:00:00", 10, 100, 10, 10);
		Ticker ticker = Ticker.getTicker("GRA");
		ticker.getTrades(new DateInterval(2008, 3, 16, 2008, 3, 18));
		// The graph is written as the ticker name followed by _volume.png in the folder.
		ticker.getATSeriesData(AnalyticsTSeries.VOLUME).printGraph(dir + "/");

		BufferedImage image = ImageIO.read(new File(dir.toFile(), "GRA_volume.png"));
		int[] red = rowsOf(image, Color.red);
		// the largest share, 0.75, reaches the top margin; the zeros lie lower down
		assertTrue(red[0] >= 0 && red[0] < 30, "top point at row " + red[0]);
		assertTrue(red[1] > red[0] + 100 && red[1] < image.getHeight(), "lowest point at row " + red[1]);
	}

	@Test
	void anAddedLineIsDrawn(@TempDir Path dir) throws Exception {
		// Points at 1.0 and a line at -1.0: image rows grow downward, so every blue row should lie
		// below every red one.
		TSeriesGraph graph = new TSeriesGraph("LINE", "test");
		graph.addPoints(Collections.nCopies(26, 1.0));
		graph.addLine(Collections.nCopies(26, -1.0));
		assertTrue(graph.graphToFile(dir + "/"));

		BufferedImage image = ImageIO.read(new File(dir.toFile(), "LINE_test.png"));
		int[] blue = rowsOf(image, Color.blue);
		int[] red = rowsOf(image, Color.red);
		assertTrue(blue[0] > red[1] && blue[1] < image.getHeight(), "line at rows " + blue[0] + "-" + blue[1]);
	}
}
