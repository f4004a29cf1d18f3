package com.bumptech.glide.t;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 有大小限制的InputStream，mark 之后最多只能读取 mark 时给定的字节数
 */
public class f extends FilterInputStream {
    /**
     * MIN_VALUE means no mark is active, so reads are unlimited.
     */
    private int a = Integer.MIN_VALUE;

    public f(InputStream in) {
        super(in);
    }

    /**
     * Caps a request at the remaining limit. Example: after mark(10) and 4 bytes read, the limit
     * is 6, so a request for 8 becomes 6. A limit of 0 returns -1, which callers treat as end of
     * stream.
     */
    private long a(long requestedCount) {
        int limit = this.a;
        if (limit == 0) {
            return -1;
        }

        if (limit == Integer.MIN_VALUE || !(requestedCount > limit)) {
            return requestedCount;
        }
        return limit;
    }

    /**
     * Deducts what was actually consumed. A -1 result from the read leaves the limit unchanged.
     */
    private void b(long count) {
        int limit = this.a;
        if (limit != Integer.MIN_VALUE && count != -1) {
            this.a = (int) (limit - count);
        }
    }

    @Override
    public int available() throws IOException {
        int limit = this.a;
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        }

        return Math.min(limit, super.available());
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        a = readlimit;
    }

    @Override
    public int read() throws IOException {
        if (a(1) == -1) {
            return -1;
        }
        int value = super.read();
        b(1);
        return value;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byteCount = (int) a(byteCount);
        if (byteCount == -1) {
            return -1;
        }
        int elementsRead = super.read(buffer, byteOffset, byteCount);
        b(elementsRead);
        return elementsRead;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Reset removes the cap until the next mark.
        a = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = a(byteCount);
        if (byteCount == -1) {
            return 0;
        }
        long skipped = super.skip(byteCount);
        b(skipped);
        return skipped;
    }
}
