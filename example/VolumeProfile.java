import com.privirio.util.DateInterval;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.ss.s.RMSE_dav_vs_fvol;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;
import com.privirio.util.marketdata.ss.ts.AvgDailyVolume;
import com.privirio.util.marketdata.ss.ts.Volume;

import java.util.ArrayList;
import java.util.List;

/**
 * The intraday volume profile of one ticker over the sample week, against a flat forecast.
 * Usage: VolumeProfile <output folder, ending in a separator> [ticker]
 */
public class VolumeProfile {
	public static void main(String[] args) {
		String folder = args[0];
		Ticker ticker = Ticker.getTicker(args.length > 1 ? args[1] : "RY");

		// business days after 2008-03-16 and before 2008-03-26; Good Friday (03-21) is skipped
		DateInterval week = new DateInterval(2008, 3, 16, 2008, 3, 26);
		System.out.print(week);
		ticker.getTrades(week);

		Volume volume = (Volume) ticker.getATSeriesData(AnalyticsTSeries.VOLUME);
		AvgDailyVolume average = (AvgDailyVolume) ticker.getATSeriesData(AnalyticsTSeries.AVGVOLUME);
		System.out.println("Average share of the day's volume, 15-minute slots from 9:30:");
		for (int i = 0; i < average.avgvol.size(); i++)
			System.out.printf("%2d  %.4f%n", i + 1, average.avgvol.get(i));

		List<Double> flat = new ArrayList<Double>();
		for (int i = 0; i < 26; i++)
			flat.add(1.0 / 26);
		RMSE_dav_vs_fvol rmse = new RMSE_dav_vs_fvol();
		rmse.setTicker(ticker);
		rmse.setForecast(flat);
		rmse.compute();
		System.out.println("RMSE against a flat forecast: " + rmse.rmse);

		volume.toFile(folder);
		average.printToFile(folder);
		rmse.printToFile(folder);
		volume.printGraph(folder);
		System.out.println("Written to " + folder);
	}
}
