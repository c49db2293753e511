/*
 * Wraps an HTTPS connection so that closing it records the server's certificate issuer, checks the
 * HTTP status and hands the response text to the request's parseResponse. The issuer is kept in
 * the static ConfigFetcher.certificateIssuer, which all streams share. ApiRequest responses
 * overwrite it, while IssuerCheckedRequest responses compare against it and call Shield's
 * sendDeviceSignature when it changes. Status codes of 300 and above become a ShieldException
 * carrying the response body, and once the status check starts the finally block closes both
 * streams.
 */
package com.calveria.android.request;

import com.calveria.android.Shield;
import com.calveria.android.ShieldException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

/*
    This class extends the HttpStream specifically for https requests. It contains functionality to extract server certificate information.
 */
final class PinnedConnectionStream extends HttpStream {
    private ConfigFetcher owner;
    private BaseRequest request;

    PinnedConnectionStream(ConfigFetcher owner, HttpURLConnection connection, InputStream serverResponse, OutputStream outStream, BaseRequest request) throws IOException {
        super(connection, serverResponse, outStream);
        this.owner = owner;
        this.request = request;
    }

    /*
        This method extracts the server certificate issuer, then reads and dispatches the response.
     */
    @Override
    public final void close() throws IOException {
        // With no connection there is nothing to read, so the method returns without reading or
        // parsing a response.
        if (connection == null) {
            return;
        }

        if(this.request instanceof IssuerCheckedRequest) {
            String certificateIssuer = null;

            // Any failure in this block, such as a non-HTTPS connection or no peer certificates,
            // is ignored and the response is still read.
            try {
                // The comparison runs only once an issuer has already been recorded, and in this
                // class only the ApiRequest branch can record the first value.
                if (ConfigFetcher.certificateIssuer != null && ConfigFetcher.certificateIssuer.length() > 0) {
                    Certificate[] certificates = ((HttpsURLConnection) connection).getServerCertificates();

                    if (certificates != null && certificates.length > 0) {
                        // Only the first certificate in the chain, the server's own, is inspected.
                        X509Certificate certificate = (X509Certificate) certificates[0];

                        if (certificate.getIssuerX500Principal() != null) {
                            certificateIssuer = certificate.getIssuerX500Principal().toString();

                            // A changed, non-empty issuer is stored before the signature is sent,
                            // so later responses compare against the new value.
                            if (certificateIssuer.length() > 0 && !Objects.equals(ConfigFetcher.certificateIssuer, certificateIssuer)) {
                                ConfigFetcher.certificateIssuer = certificateIssuer;
                                Shield.getInstance().sendDeviceSignature(unscramble(""));
                            }
                        }
                    }
                }
            } catch (Exception e) { }
        } else if (this.request instanceof ApiRequest) {
            String certificateIssuer;

            // Unlike the branch above, nothing here is caught, so a failure to get certificates
            // ends close before the status is checked.
            Certificate[] certificates = ((HttpsURLConnection) connection).getServerCertificates();
            if(certificates != null && certificates.length > 0) {
                X509Certificate certificate = (X509Certificate) certificates[0];
                if(certificate.getIssuerX500Principal() != null) {
                    certificateIssuer = certificate.getIssuerX500Principal().toString();
                    if(certificateIssuer.length() > 0) {
                        ConfigFetcher.certificateIssuer = certificateIssuer;
                    }
                }
            }
        }

        try {
            int code = connection.getResponseCode();
            // Any code of 300 or above, redirects included, is treated as a failure.
            if (code >= 300) {
                String body;

                try {
                    // getInputStream can throw for error codes, so the catch falls back to the
                    // error stream for the body.
                    body = ConfigFetcher.access$3800(owner, connection.getInputStream());
                } catch (IOException error) {
                    body = ConfigFetcher.access$3800(owner, connection.getErrorStream());
                }

                // Thrown outside the inner try below, so it is not rewrapped; it reaches the
                // caller after the finally block closes the streams.
                throw ShieldException.httpError(owner.getRequestUrl(request), code, code + unscramble("") + connection.getResponseMessage(), body);
            }

            try {
                // IOExceptions while reading become network errors, and anything else, including
                // failures inside parseResponse, becomes an unexpected error.
                String response = ConfigFetcher.access$3800(owner, connection.getInputStream());
                boolean issuerChecked = request instanceof IssuerCheckedRequest;

                this.request.parseResponse(response);
            } catch (IOException e) {
                throw ShieldException.networkError(e);
            } catch (Exception e) {
                throw ShieldException.unexpectedError(e);
            }
        } finally {
            // Runs on success and on every error thrown after the status check has started.
            super.close();
            outputStream.close();
        }
    }

    // Decodes a string constant stored in scrambled form, using a shifting 16-bit key.
    public static String unscramble(String s) {
        // The key is a 16-bit linear feedback shift register that is stepped before each char,
        // feeding bits 0, 2, 3 and 5 into bit 15. Starting from 0x3c75, the first step gives
        // 0x9E3A. Because each char is XORed with the same key sequence, the function is its own
        // inverse.
        int key = 0x3c75;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            int feedback = key ^ key >> 2 ^ key >> 3 ^ key >> 5;
            key = (char) (key >> 1 | (char) (feedback & 1) << 15);
            builder.append((char) (s.charAt(i) ^ key));
        }
        return builder.toString();
    }
}
