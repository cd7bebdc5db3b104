package com.privirio.util.marketdata.graph;

import com.privirio.util.ArrayList2;
import com.privirio.util.marketdata.Constants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Draws each added series as red dots, and each added line in blue, at 26 evenly spaced x
 * positions inside a PAD-pixel margin, and can save the panel as a PNG.
 */
public class TSeriesGraph extends JPanel {
	private static final long serialVersionUID = 6542934197440699917L;
	private List<List<Double>> pointsToPlot;
	private List<List<Double>> linesToDraw;
	private Double override;
	private String name;
	private String type;

	private final int PAD = 20;

	public TSeriesGraph(String name, String type) {
		pointsToPlot = new ArrayList2<List<Double>>();
		linesToDraw = new ArrayList2<List<Double>>();
		this.name = name;
		this.type = type;
		this.override = 0.0;
	}

	/**
	 * Adds one dot series per map entry. The series order follows the map's key iteration.
	 */
	public void addPoints(Map<Date, List<Double>> input) {
		Set<Date> ds = input.keySet();
		Iterator<Date> it = ds.iterator();
		while (it.hasNext())
			addPoints(input.get(it.next()));
	}

	/**
	 * Empty lists are ignored. Any other list must hold at least 26 values, because paintComponent
	 * reads indexes 0 to 25.
	 */
	public void addPoints(List<Double> input) {
		if (input.size() == 0)
			return;
		pointsToPlot.add(input);
	}

	public void addLine(List<Double> input) {
		linesToDraw.add(input);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight();

		// Draw ordinate (vertical) axis

		g2.draw(new Line2D.Double(PAD, PAD, PAD, h - PAD));

		// Draw abscissa (horizontal) axis

		g2.draw(new Line2D.Double(PAD, (h - PAD) / 2, w - PAD, (h - PAD) / 2));

		// Draw labels.

		double xInc = (double) (w - 2 * PAD) / 25;
		// Without an override, the largest absolute value plotted sets the scale.
		double top = override;
		if (top == 0)
			for (List<List<Double>> plotted : Arrays.asList(pointsToPlot, linesToDraw))
				for (List<Double> values : plotted)
					for (double v : values)
						top = Math.max(top, Math.abs(v));
		// Pixels per data unit, so a value of top reaches PAD below the panel's top edge, and -top
		// stays above its bottom.
		double scale = (h / 2 - 2 * PAD) / top;

		// This label is the value at the top of the scale.
		g2.drawString(new Double((h / 2 - 2 * PAD) / scale).toString(), PAD, PAD);

		// Mark data points.

		g2.setPaint(Color.red);
		Iterator<List<Double>> it = pointsToPlot.iterator();
		double[] sum = new double[Constants.INTERVALS];
		while (it.hasNext()) {
			List<Double> curPoints = it.next();
			for (int i = 0; i < Constants.INTERVALS; i++) {
				double x = PAD + i * xInc;
				// Larger values plot higher, measured up from a baseline at h / 2 - PAD.
				double y = (h / 2 - PAD - scale * curPoints.get(i));
				sum[i] += curPoints.get(i);
				g2.fill(new Ellipse2D.Double(x - 2, y - 2, 4, 4));
			}
		}

		// Each added line joins its values at the same x positions as the points.
		g2.setPaint(Color.blue);
		for (List<Double> line : linesToDraw) {
			for (int i = 1; i < Constants.INTERVALS; i++) {
				g2.draw(new Line2D.Double(PAD + (i - 1) * xInc, h / 2 - PAD - scale * line.get(i - 1),
						PAD + i * xInc, h / 2 - PAD - scale * line.get(i)));
			}
		}

	}

	/**
	 * Writes to folder + name + "_" + type + ".png", so folder must end with a path separator.
	 * Returns false only if the image write fails.
	 */
	public Boolean graphToFile(String folder) {
		JFrame f = new JFrame();
		// Closing this window ends the whole JVM.
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(this);
		f.setSize(800, 800);
		f.setLocation(200, 200);
		// The frame is made visible first so that layout gives the panel a real size before
		// getWidth and getHeight are read.
		f.setVisible(true);
		BufferedImage image = new BufferedImage(getWidth(), getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics gr = image.getGraphics();
		// Renders the panel into the off-screen image instead of the screen.
		printAll(gr);
		gr.dispose();

		try {
			ImageIO.write(image, "PNG", new File(folder + name + "_" + type
					+ ".png"));
			f.dispose();
		} catch (IOException e) {
			e.printStackTrace();
			f.dispose();
			return false;
		}
		return true;
	}
}
