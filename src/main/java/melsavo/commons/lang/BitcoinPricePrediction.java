/*
 * Prints today's date, a live USD price fetched over HTTP, and two model values worked out only
 * from the number of days since 3 January 2009, then a yearly table of those model values. main
 * drives the whole run: fetchBitcoinPrice supplies the live price or -1, and calculatePrices
 * returns a two-element array of bottom then fair value. The two format helpers turn dates and
 * amounts into text. The comparison lines appear only when the fetch succeeded.
 */
package melsavo.commons.lang;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BitcoinPricePrediction {
    private static String formatCurrency(double amount) {
        // The quoted text is printed as is, and the pattern has no fraction digits, so 65432.7
        // prints as "USD 65,433".
        DecimalFormat currencyFormat = new DecimalFormat("'USD' #,##0");
        return currencyFormat.format(amount);
    }

    private static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    private static double[] calculatePrices(Date date) {
        // This deprecated constructor takes the year minus 1900 and builds local midnight.
        Date genesisDate = new Date(2009 - 1900, Calendar.JANUARY, 3);
        // Integer division drops partial days, so a date 36 hours after the start counts as 1 day.
        long daysSinceGenesis = (date.getTime() - genesisDate.getTime()) / (24 * 60 * 60 * 1000);
        double fairPrice = 0.000000000000000010117 * Math.pow(daysSinceGenesis, 5.82);
        // Index 0 is the bottom value, always 42% of the fair value at index 1.
        double bottomPrice = fairPrice * 0.42;
        return new double[]{bottomPrice, fairPrice};
    }

    private static double fetchBitcoinPrice() {
        try {
            URL url = new URL(System.getProperty("bitcoin.price.api", "https://api.coingecko.com") + "/api/v3/simple/price?ids=bitcoin&vs_currencies=usd");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } finally {
                reader.close();
            }

            // Für einfache JSON-Verarbeitung, wir extrahieren den Preis
            String result = response.toString();
            // Takes the text after the last colon up to the next closing brace, so
            // {"bitcoin":{"usd":65000}} yields "65000".
            int start = result.lastIndexOf(':');
			int end = result.indexOf('}', start);
			
            return Double.parseDouble(result.substring(start + 1,end));
        } catch (Exception e) {
            System.out.println("Error fetching Bitcoin price: " + e.getMessage());
        }
        // Any failure to fetch or parse returns -1, for which main prints no price and no
        // comparison.
        return -1;
    }

    public static void main(String [] args) {
        Calendar calendar = Calendar.getInstance(); 
	Date today = Calendar.getInstance().getTime();
	String formattedDate = formatDate(today);
	System.out.println("Today's Date: " + formattedDate);
	double currentPrice = fetchBitcoinPrice();
	if (currentPrice != -1) {
		System.out.println("Current Bitcoin Price: " + formatCurrency(currentPrice));
	}
	double [] d = calculatePrices(today);
	System.out.println("Bottom Price: " + formatCurrency(d[0]));
	System.out.println("Fair Price: " + formatCurrency(d[1]));
	if (currentPrice != -1) {
		if( d[1] > currentPrice) {
			System.out.println("Unterrated by: " + formatCurrency(d[1] - currentPrice));
		} else{
			System.out.println("Overrated by: " + formatCurrency(currentPrice - d[1]));
		}
		// For a fair value of 50000 and a current price of 60000, this computes 100 / 50000 *
		// 60000 = 120 and prints "120%".
		System.out.println("Procent to fair value: " + Math.round(100 / d[1] * currentPrice) + "%");
	}
	System.out.println();
	for(int y = 2024; y < 2040; y++) {
		// Gives one row for January 1 of each year from 2024 through 2039, sixteen rows in all,
		// each keeping the current time of day from the calendar.
		calendar.set(y,Calendar.JANUARY ,  1);
		Date date = calendar.getTime(); 
		formattedDate = formatDate(date);
		d = calculatePrices(date);
		System.out.println(formattedDate + " - " + formatCurrency(d[0]) +  " - " + formatCurrency(d[1]));
	}
    }
}
