/*
 * Fetches one fixed web page over HTTP and prints each line of its body to standard output.
 * Malformed URL and I/O errors are printed as stack traces, and the stream is closed whether or
 * not reading succeeds.
 */
package com.cyterex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class Test123 {

    public static void main(String[] args) {
        InputStream is = null;
        try {
            URL url = new URL("http://stackoverflow.com/");
            is = url.openStream();
            // Lines are decoded with the platform default charset, whatever charset the page
            // declares.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null)
                System.out.println(line);
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // The stream is null if openStream failed. An error while closing is ignored so that
            // it cannot replace an earlier one.
            try {
                if (is != null)
                    is.close();
            } catch (IOException ioe) {
            }
        }
    }
}
