package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * POSTs one compressed debug log file (CompressingLogWriter's compressed/*.gz) as it is, streamed;
 * the file is gzip already, so no second gzip is added.
 */
public class SendDebugLogsRequest extends StreamingPostRequest<Void> {
    private final CompressingLogWriter.LogFileStream file;

    public SendDebugLogsRequest(String url, String deviceUid, CompressingLogWriter.LogFileStream file) {
        super(url, deviceUid, false);
        this.file = file;
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/device/upload-debug-logs";
    }

    @Override
    protected String getContentType() {
        return "application/gzip";
    }

    @Override
    protected void writeTo(OutputStream output) throws IOException {
        try {
            IoUtils2.copyStream(file, output);
        } finally {
            file.close();
        }
    }

    @Override
    protected Void parseResponse(InputStream stream) throws Exception {
        checkResponseCode(parseJson(stream));
        return null;
    }
}
