/*
 * Extends the multipart entity so that writing it reports upload progress. writeTo wraps the
 * target stream in a counting filter, which passes the running total of bytes written to the
 * listener after every write.
 */
package utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressHttpEntity extends org.apache.http.entity.mime.MultipartEntity {

    private final ProgressListener listener;

    /**
     * The listener must not be null, and it is called on whatever thread writes the entity.
     */
    public ProgressHttpEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        super.writeTo(new ProgressOutputStream(out, listener));
    }

    public static interface ProgressListener {
        void onProgress(long sent);
    }

    /**
     * Totals are cumulative, so a write of 4096 bytes and then one of 100 report 4096 and 4196.
     * The bulk write is overridden because the inherited one would write and report one byte at a
     * time.
     */
    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long bytesWritten;

        public ProgressOutputStream(final OutputStream out,
                                    final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            bytesWritten += length;
            listener.onProgress(bytesWritten);
        }
    }

}
