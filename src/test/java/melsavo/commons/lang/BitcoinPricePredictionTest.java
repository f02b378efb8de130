/*
 * Runs BitcoinPricePrediction.main end to end and checks what it prints to standard output. Each
 * test calls runWithAnswer, which serves one fixed JSON answer from a loopback HTTP server, points
 * the bitcoin.price.api property at that server and captures standard output. After each test,
 * restore undoes all three steps.
 */
package melsavo.commons.lang;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;

public class BitcoinPricePredictionTest {
    private final PrintStream originalOut = System.out;
    private HttpServer server;

    private String runWithAnswer(String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v3/simple/price", exchange -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Only the scheme, host and port are set here, and the handler answers only under
        // /api/v3/simple/price.
        System.setProperty("bitcoin.price.api", "http://localhost:" + server.getAddress().getPort());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints is already in the buffer when it is read
        // back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        BitcoinPricePrediction.main(new String[0]);
        return out.toString("UTF-8");
    }

    @After
    public void restore() {
        System.setOut(originalOut);
        System.clearProperty("bitcoin.price.api");
        server.stop(0);
    }

    @Test
    public void priceBelowFairIsUnderratedWithPercentageAndTable() throws Exception {
        String output = runWithAnswer("{\"bitcoin\":{\"usd\":29000}}");
        assertTrue(output, output.contains("Current Bitcoin Price: USD 29,000"));
        assertTrue(output, output.contains("Unterrated by: USD "));
        Matcher fair = Pattern.compile("Fair Price: USD ([\\d,]+)").matcher(output);
        assertTrue(output, fair.find());
        // The fair price is read from the output rather than fixed in the test; for a fair price
        // of 58,000 this gives round(100 / 58000 * 29000) = 50.
        long expectedPercent = Math.round(100 / Double.parseDouble(fair.group(1).replace(",", "")) * 29000);
        assertTrue(output, output.contains("Procent to fair value: " + expectedPercent + "%"));
        assertTrue(output, output.contains("2024-01-01 - USD 24,331 - USD 57,931"));
        assertTrue(output, output.contains("2039-01-01 - USD "));
    }

    @Test
    public void priceAboveFairIsOverrated() throws Exception {
        String output = runWithAnswer("{\"bitcoin\":{\"usd\":10000000}}");
        assertTrue(output, output.contains("Overrated by: USD "));
    }

    @Test
    public void answerWithoutPriceShowsNoPriceOrComparison() throws Exception {
        // An empty object has no bitcoin entry, so main must report an error and skip the price
        // lines, yet still print the fair price and the table.
        String output = runWithAnswer("{}");
        assertTrue(output, output.contains("Error fetching Bitcoin price"));
        assertTrue(output, !output.contains("Current Bitcoin Price") && !output.contains("rated by") && !output.contains("Procent"));
        assertTrue(output, output.contains("Fair Price: USD ") && output.contains("2024-01-01 - USD 24,331 - USD 57,931"));
    }
}
